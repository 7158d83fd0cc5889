package com.zalrovio.eyetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The accessory dials and shades (J16), by touches on the exam screen's surface. */
@RunWith(RobolectricTestRunner.class)
public class AccessoryDialTest {

    private static String lastFrame(ExamScreen screen) {
        List<String> frames = screen.phoropter.frames();
        return frames.get(frames.size() - 1);
    }

    @Test
    public void dialSendsEachPositionsCodeAndTheTapTogglesTheShade() throws Exception {
        ExamScreen screen = ExamScreen.start();
        VX55ManFragment f = screen.fragment;
        // The screen-left dial drives the right eye (register 0x29); positions 2, 4 and 5 drive
        // both eyes, 10 is the shade (RIGHT_SHADE, bit 1 of register 0x28).
        String[] frames = {"AA 01 00 29 05", "AA 02 00 29 01 02", "AA 01 00 29 03", "AA 02 00 29 09 09",
            "AA 02 00 29 04 04", "AA 01 00 29 00", "AA 01 00 29 07", "AA 01 00 29 08", "AA 01 00 29 0B",
            "AA 01 00 28 02", "AA 01 00 29 00"};
        float[] dial = ExamScreen.centre(f.leftAccRotator);
        for (int position = 1; position <= 11; position++) {
            screen.turn(f.leftAccRotator, dial[0], dial[1] + 60, 70);
            assertEquals(position % 11, f.leftAccRotator.getValue(), 0);
            assertTrue(lastFrame(screen), lastFrame(screen).startsWith(frames[position - 1]));
        }
        assertEquals(5, f.rightAccRotator.getValue(), 0); // the other dial followed positions 2, 4 and 5
        assertFalse(f.rightShadeOn);

        // The taps on the dials' centres shade and unshade each eye.
        screen.tap(dial);
        assertEquals(2, screen.phoropter.register(0x28));
        float[] other = ExamScreen.centre(f.rightAccRotator);
        screen.tap(other);
        assertEquals(3, screen.phoropter.register(0x28));
        assertEquals(10, f.rightAccRotator.getValue(), 0);
        screen.tap(dial);
        screen.tap(other);
        assertEquals(0, screen.phoropter.register(0x28));
        assertTrue(lastFrame(screen).startsWith("AA 01 00 2A 00"));
        screen.turn(f.rightAccRotator, other[0], other[1] + 60, 70);
        assertEquals(5, screen.phoropter.register(0x2A));
    }

    @Test
    public void lightOffPositionKeepsTheHeadlightOffInNearVision() throws Exception {
        ExamScreen screen = ExamScreen.start();
        VX55ManFragment f = screen.fragment;
        screen.tap(307, screen.height() - 177);
        assertEquals(0x80, screen.phoropter.register(0x2B));
        float[] dial = ExamScreen.centre(f.leftAccRotator);
        for (int position = 1; position <= 9; position++) {
            screen.turn(f.leftAccRotator, dial[0], dial[1] + 60, 70);
        }
        // Position 9 is the light-off position: the headlight goes off once and stays off.
        assertEquals(0, screen.phoropter.register(0x2B));
        assertEquals(2, screen.phoropter.frames().stream().filter(frame -> frame.startsWith("AA 01 00 2B")).count());
    }

    @Test
    public void circularPolarisedAndVaModes() throws Exception {
        ExamScreen.setting("isCircularPolarized", true);
        ExamScreen.setting("isVA", true);
        ExamScreen screen = ExamScreen.start();
        VX55ManFragment f = screen.fragment;
        float[] dial = ExamScreen.centre(f.leftAccRotator);
        screen.turn(f.leftAccRotator, dial[0], dial[1] + 60, 70);
        screen.turn(f.leftAccRotator, dial[0], dial[1] + 60, 70);
        assertTrue(lastFrame(screen).startsWith("AA 02 00 29 0C 0C"));
        // In VA mode the shaded eye's VA text is hidden and comes back with the light; a chart
        // reading meanwhile goes to the other eye's text.
        screen.tap(dial);
        assertFalse(f.rightVaText.isVisible());
        screen.tapLettersOnChartDisplay();
        assertEquals("0.25 --", f.leftVaText.getText() + " " + f.binocularVaText.getText());
        screen.tap(dial);
        assertTrue(f.rightVaText.isVisible());
    }
}
