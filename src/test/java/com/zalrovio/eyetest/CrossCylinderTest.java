package com.zalrovio.eyetest;

import static com.zalrovio.eyetest.ExamScreen.centre;
import static com.zalrovio.eyetest.ExamScreen.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalrovio.widget.control.CcPrismControl;

import java.util.List;

import org.andengine.entity.Entity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cross cylinder in CC-prism mode (J18), by touches on the exam screen's surface. */
@RunWith(RobolectricTestRunner.class)
public class CrossCylinderTest {

    private static String lastFrame(ExamScreen screen) {
        List<String> frames = screen.phoropter.frames();
        return frames.get(frames.size() - 1);
    }

    @Test
    public void supportTapArmsOneSideTheFlipFlapFlipsAndTheRotatingPartTurns() throws Exception {
        ExamScreen screen = ExamScreen.start();
        VX55ManFragment f = screen.fragment;
        CcPrismControl right = f.leftCcPrism, left = f.rightCcPrism;
        float[] dial = centre(f.leftAccRotator);
        screen.turn(f.leftAccRotator, dial[0], dial[1] + 60, 70);

        // Arming the right eye's side puts its accessory back to 0, then sends the config frame
        // with the eye (0x04) and armed (0x10) flags.
        screen.tap(centre((Entity) field(right, "supportZone")));
        assertEquals(0, f.leftAccRotator.getValue(), 0);
        assertEquals(0, screen.phoropter.register(0x29));
        assertEquals("AA 04 00 28 14 00 00 00 38 00", lastFrame(screen));

        screen.tap(centre((Entity) field(right, "flipflapZone")));
        assertEquals("AA 04 00 28 1C 00 00 00 30 00", lastFrame(screen));
        assertTrue(((Entity) field(right, "ring2")).isVisible());

        screen.later();
        Entity part = (Entity) field(right, "rotatingPart");
        float turned = part.getRotation() - 45;
        screen.tap(part.convertLocalCoordinatesToSceneCoordinates(71.5f, 125));
        assertEquals("AA 04 00 28 1C 00 00 40 70 00", lastFrame(screen));
        assertEquals(turned, part.getRotation(), 0.01f);
        // The far/near tap turns the headlight on in the same register and keeps the turned bit.
        screen.tap(307, screen.height() - 177);
        assertEquals(0xC0, screen.phoropter.register(0x2B));

        // Arming the left eye's side disarms the right eye's.
        screen.later();
        screen.tap(centre((Entity) field(left, "supportZone")));
        assertFalse((Boolean) field(right, "armed"));
        assertTrue((Boolean) field(left, "armed"));
        assertEquals("AA 04 00 28 30 00 00 80 9C 00", lastFrame(screen)); // near vision, headlight on
        assertEquals(0, screen.phoropter.rejected());
    }
}
