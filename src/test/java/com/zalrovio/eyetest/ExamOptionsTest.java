package com.zalrovio.eyetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The exam options menu (J32), by touches on the exam screen's surface. */
@RunWith(RobolectricTestRunner.class)
public class ExamOptionsTest {

    @Test
    public void toolsMenuTogglesEachOptionAndWhatItChanges() throws Exception {
        ExamScreen screen = ExamScreen.start();
        VX55ManFragment f = screen.fragment;
        VX55Settings settings = VX55Settings.getInstance(null);
        screen.tap(45, 50);
        assertTrue(f.toolsMenuSprite.isVisible());
        assertEquals(1, f.optionsButton.getCurrentTileIndex());
        screen.tap(45, 50);
        assertFalse(f.toolsMenuSprite.isVisible());
        assertEquals(0, f.optionsButton.getCurrentTileIndex());

        // Binocular: the sphere zone then moves both eyes.
        screen.tap(45, 50);
        screen.tap(125, 222);
        assertTrue(settings.isBinocular());
        assertEquals(1, f.binoMonoSprite.getCurrentTileIndex());
        screen.tap(98, 450);
        assertEquals(300, screen.phoropter.value(0x40));
        assertEquals(300, screen.phoropter.value(0x42));

        // Axis step 5 degrees: the axis tap then steps by 5.
        screen.tap(45, 50);
        screen.tap(176, 171);
        assertTrue(ShadowToast.showedToast("Axis step is now changed to 5°"));
        assertEquals(1, f.axisStepSprite.getCurrentTileIndex());
        screen.tap(187, 176);
        assertEquals(5, screen.phoropter.register(0x48));
        screen.tap(45, 50);
        screen.tap(176, 171);
        assertTrue(ShadowToast.showedToast("Axis step is now changed to 1°"));
        assertTrue(settings.isAxistep());

        screen.tap(45, 50);
        screen.tap(74, 171);
        assertTrue(settings.isRetino());
        assertTrue(ShadowToast.showedToast("No area selected, please select an area !"));
        screen.tap(45, 50);
        screen.tap(74, 171);
        assertFalse(settings.isRetino());
        assertEquals(0, f.retinoSprite.getCurrentTileIndex());

        // Help shows the touch zones; with VA off a tap on the VA cell hides the VA header.
        screen.tap(45, 50);
        screen.tap(125, 120);
        assertEquals(1, f.leftAccTapSprite.getAlpha(), 0);
        screen.tap(480, 150);
        assertFalse(f.vaLabel.isVisible());

        // A tap outside the open exam panel closes it.
        screen.tap(915, 50);
        assertTrue(f.examMenuSprite.isVisible());
        screen.tap(480, 400);
        assertFalse(f.examMenuSprite.isVisible());
        assertEquals(0, f.optionsButton.getCurrentTileIndex());
    }
}
