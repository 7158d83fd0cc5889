/*
 * Exercises the two CcPrismControl prisms on the exam screen. Each is armed by a tap on its
 * support zone, its power set with the wheel and its base with the ring, and the registers and
 * values the simulated phoropter receives are checked. Private parts of a control are read by
 * reflection through ExamScreen.field, and screen.later() is called between successive gestures on
 * the controls. Presets from the settings and the binocular mode warning are checked in a second
 * test.
 */
package com.zalrovio.eyetest;

import static com.zalrovio.eyetest.ExamScreen.centre;
import static com.zalrovio.eyetest.ExamScreen.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalrovio.widget.control.CcPrismControl;

import org.andengine.entity.Entity;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The prisms (J17), by touches on the exam screen's surface. */
@RunWith(RobolectricTestRunner.class)
public class PrismTest {

    /**
     * Reads a control's named private Text field by reflection, so renaming that field breaks
     * these tests at run time.
     */
    private static String text(CcPrismControl prism, String name) throws Exception {
        return ((Text) field(prism, name)).getText().toString();
    }

    /**
     * The support zone's centre is where a tap arms or disarms the prism.
     */
    private static float[] support(CcPrismControl prism) throws Exception {
        return centre((Entity) field(prism, "supportZone"));
    }

    @Test
    public void supportActivatesThePrismAndTheWheelAndRingSetIt() throws Exception {
        ExamScreen screen = ExamScreen.start();
        // The screen-left control is the right eye's prism.
        CcPrismControl right = screen.fragment.leftCcPrism, left = screen.fragment.rightCcPrism;
        screen.tap(45, 50);
        screen.tap(125, 171);
        // After the menu tap at (125, 171), VX55Settings reports isCcPrism() as false.
        assertFalse(VX55Settings.getInstance(null).isCcPrism());

        screen.tap(support(right));
        // Arming the right prism puts 0x10 in 0x2B. Arming the left as well gives 0x10 | 0x08 =
        // 0x18, and disarming the right leaves 0x08.
        assertEquals(0x10, screen.phoropter.register(0x2B));
        assertTrue(((Text) field(right, "valueText")).isVisible());
        float[] wheel = centre(right.getPower());
        // A 29-unit drag in 4 steps gives +1.00, sent as 10. A further 15 gives +1.50, sent as 15,
        // so the register holds the power times ten.
        screen.drag(wheel[0], wheel[1], 0, 29, 4);
        assertEquals("+01.00  +000", text(right, "valueText"));
        assertEquals("(IN)", text(right, "directionText"));
        assertEquals(10, screen.phoropter.register(0x4E));
        // Half a step more: the register gets the power shown.
        screen.later();
        screen.drag(wheel[0], wheel[1], 0, 15, 3);
        assertEquals("+01.50  +000", text(right, "valueText"));
        assertEquals(15, screen.phoropter.register(0x4E));

        screen.later();
        float[] ring = centre(right.getBase());
        // A 180 turn starting 60 right of the ring's centre leaves the base control at 90. It is
        // shown and sent as 270, with the direction DOWN.
        screen.turn(right.getBase(), ring[0] + 60, ring[1], 180);
        assertEquals(90, right.getBase().getValue(), 0);
        assertEquals("+01.50  +270", text(right, "valueText"));
        assertEquals("(DOWN)", text(right, "directionText"));
        assertEquals(270, screen.phoropter.value(0x50));

        screen.later();
        screen.tap(support(left));
        assertEquals(0x18, screen.phoropter.register(0x2B));
        screen.later();
        wheel = centre(left.getPower());
        screen.drag(wheel[0], wheel[1], 0, 29, 4);
        assertEquals("(OUT)", text(left, "directionText"));
        assertEquals(10, screen.phoropter.register(0x4F));

        screen.later();
        screen.tap(support(right));
        assertEquals(0x08, screen.phoropter.register(0x2B));
        // Disarming zeroes 0x4E and hides the value, but the control keeps its +1.50, which is
        // sent again when it is armed.
        assertEquals(0, screen.phoropter.register(0x4E));
        assertFalse(((Text) field(right, "valueText")).isVisible());
        // Armed again, it sends the power it shows.
        screen.later();
        screen.tap(support(right));
        assertEquals(15, screen.phoropter.register(0x4E));
    }

    @Test
    public void settingsPresetsApplyAtResetAndBinocularModeWarns() throws Exception {
        // The prism presets are stored before start, so the reset sequence applies them.
        ExamScreen.setting("isPrism", true);
        ExamScreen.setting("prismBaseRight", 2f);
        ExamScreen.setting("prismAxisRight", 90f);
        ExamScreen.setting("prismBaseLeft", 1.5f);
        ExamScreen.setting("prismAxisLeft", 180f);
        ExamScreen screen = ExamScreen.start();
        CcPrismControl right = screen.fragment.leftCcPrism, left = screen.fragment.rightCcPrism;
        screen.tap(45, 50);
        screen.tap(125, 171);
        screen.tap(support(right));
        // Arming each prism sends its preset: 2.0 as 20 with axis 90 for the right, and 1.5 as 15
        // with axis 180 for the left.
        assertEquals(20, screen.phoropter.register(0x4E));
        assertEquals(90, screen.phoropter.value(0x50));
        screen.later();
        screen.tap(support(left));
        assertEquals(15, screen.phoropter.register(0x4F));
        assertEquals(180, screen.phoropter.value(0x52));

        screen.tap(45, 50);
        // (125, 222) is the binocular choice in the same menu. After it, arming a prism only shows
        // the binocular warning.
        screen.tap(125, 222);
        screen.later();
        screen.tap(support(left));
        assertTrue(ShadowToast.showedToast("The Binocular mode is not available for Prism and Cross Cylinder"));
    }
}
