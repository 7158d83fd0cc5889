/*
 * Drives the exam screen through the ExamScreen helper, which starts the app, taps and drags on
 * the game surface in camera coordinates, and exposes a simulated phoropter whose sent frames,
 * registers and values the tests read back. Every test starts its own screen, so settings written
 * with ExamScreen.setting must come before ExamScreen.start. Bluetooth work runs on other threads
 * and some throttles read the wall clock, so the tests poll the Bluetooth icon's tile and sleep
 * real time between gestures instead of only idling the looper.
 */
package com.zalrovio.eyetest;

import static com.zalrovio.eyetest.VX55ManFragment.leftWheel;
import static com.zalrovio.eyetest.VX55ManFragment.rightWheel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The exam screen's jobs, from MainActivity behind the licence check, by touches on its surface. */
@RunWith(RobolectricTestRunner.class)
public class ExamScreenTest {

    /**
     * Polls the Bluetooth icon's tile index every 20 ms for up to 150 tries, about 3 s, because
     * the link state changes off the test thread. The final assert then reports the tile actually
     * reached. The tests expect tile 1 once connected and tile 0 after the link is lost.
     */
    private static void awaitIcon(ExamScreen screen, int frame) throws InterruptedException {
        for (int n = 0; n < 150 && screen.fragment.bluetoothIcon.getCurrentTileIndex() != frame; n++) {
            Thread.sleep(20);
        }
        assertEquals(frame, screen.fragment.bluetoothIcon.getCurrentTileIndex());
    }

    @Test
    public void connectsWhenTheExamScreenOpensAndReportsTheLostLink() throws Exception {
        ExamScreen screen = ExamScreen.start();
        // The first frame sent at start is compared byte for byte, so any change to the startup
        // sequence shows up here.
        assertEquals("AA 01 00 28 80 A9 00 00 00 00", screen.phoropter.frames().get(0));
        awaitIcon(screen, 1);

        // With the phoropter switched off, the next send has no link. The tap at (307, height -
        // 177) is the one that sends the far/near frames in farNearTapAndAdditionInNearVisionOnly,
        // and here it forces that send.
        screen.phoropter.switchOff();
        screen.tap(307, screen.height() - 177);
        assertTrue(ShadowToast.showedToast("Warning - Bluetooth connection has been lost."));
        awaitIcon(screen, 0);
    }

    @Test
    public void warnsWhenNoDeviceIsChosenOrBluetoothIsMissing() throws Exception {
        // Each half resets the app and stops at the licence gate, so each start runs its Bluetooth
        // checks afresh. With no device stored in preferences, the first start only warns.
        TestApp.reset();
        TestApp.beginBehindLicence();
        TestApp.start();
        assertTrue(ShadowToast.showedToast("Warning - No bluetooth device has been selected. Please go in preferences to choose one."));

        TestApp.reset();
        TestApp.beginBehindLicence();
        // The shadow adapter's support flag is changed after reset and before start, so the check
        // made at start sees it.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        TestApp.start();
        assertTrue(ShadowToast.showedToast("Fatal Error - Bluetooth not support"));
    }

    @Test
    public void startUpResetsThePhoropterTwiceThenAppliesPositiveCylinderAndThePresetPrism() throws Exception {
        // Both settings are stored before start because the startup sequence reads them.
        ExamScreen.setting("isPositiveCyl", true);
        ExamScreen.setting("isPrism", true);
        ExamScreen screen = ExamScreen.start();
        List<String> frames = screen.phoropter.frames();
        assertEquals("AA 01 00 28 80 A9 00 00 00 00", frames.get(0));
        assertEquals("AA 01 00 28 00 29 00 00 00 00", frames.get(1));
        // Positive cylinder: each eye's wheels go to 0, the sphere is resent before the cylinder,
        // and axis 0 is sent turned by 90; then the prisms go back to the stored presets.
        assertEquals("AA 02 00 44 00 00 46 00 00 00", frames.get(3));
        // Frames 5 and 11 each carry 0x5A, that is 90, in the byte after the register: axis 0
        // turned by 90.
        assertEquals("AA 01 00 48 5A 13 00 00 00 00", frames.get(5));
        assertEquals("AA 01 00 49 5A 12 00 00 00 00", frames.get(11));
        assertEquals("AA 04 00 28 00 00 00 00 2C 00", frames.get(frames.size() - 1));
        // None of the startup frames may be rejected by the simulated phoropter.
        assertEquals(0, screen.phoropter.rejected());
        assertEquals("+00.00  +0.00  000", leftWheel.angleText.getText());
        awaitIcon(screen, 1);

        // With the axis step at 5°, the axis tap's 5 is sent turned by 90 as well.
        screen.tap(45, 50);
        screen.tap(176, 171);
        Thread.sleep(600); // the axis throttle reads the wall clock
        screen.tap(187, 176);
        // 95 = 5 + 90: the single 5° step, turned by 90.
        assertEquals(95, screen.phoropter.register(0x48));
    }

    @Test
    public void wheelsSetSphereCylinderAndAxisForEachEye() throws Exception {
        ExamScreen screen = ExamScreen.start();
        screen.turn(leftWheel.getSphere(), 60, 321, 40);
        screen.turn(rightWheel.getSphere(), 900, 321, 40);
        screen.drag(256, 176, 0, 40, 4);
        screen.tap(187, 176);
        // Each gesture made a single quarter step. The left sphere went to -0.25, the right sphere
        // to +0.25, the cylinder drag gave -0.25 on the left, and the axis tap gave 1.
        assertEquals("-00.25  -0.25  001", leftWheel.angleText.getText());
        assertEquals("+00.25  -0.00  000", rightWheel.angleText.getText());
        // value() reads hundredths of a dioptre with sign: -25 is the -0.25 on the left sphere, 25
        // the +0.25 on the right.
        assertEquals(-25, screen.phoropter.value(0x40));
        assertEquals(25, screen.phoropter.value(0x42));
        assertEquals(25, screen.phoropter.value(0x44));
        assertEquals(25, screen.phoropter.value(0x58));
        assertEquals(1, screen.phoropter.register(0x48));
        // The cross cylinder turns with the axis ring.
        assertEquals(leftWheel.getAxis().getRotation(), ((Entity) ExamScreen.field(screen.fragment.leftCcPrism, "rotatingPart")).getRotation() + 63, 0.01);

        // Together the two taps raise the left sphere by 3.00, from -0.25 to +2.75. Register 0x42
        // ends at -275, the negative of 0x40.
        screen.tap(98, 450);
        screen.tap(863, 240);
        assertEquals("+02.75  -0.25  001", leftWheel.angleText.getText());
        assertEquals(275, screen.phoropter.value(0x40));
        assertEquals(-275, screen.phoropter.value(0x42));
    }

    @Test
    public void wheelRulesThrottleAndLimit() throws Exception {
        ExamScreen screen = ExamScreen.start();
        // Two cylinder drags in quick succession give a single -0.25 step, because the second
        // falls inside the cylinder throttle.
        screen.drag(256, 176, 0, 40, 4);
        screen.drag(256, 176, 0, 40, 4);
        assertEquals("+00.00  -0.25  000", leftWheel.angleText.getText());
        Thread.sleep(1300); // the cylinder throttle reads the wall clock
        screen.drag(256, 176, 0, 40, 4);
        // After the pause the third drag counts, so the register holds 50, two steps of 25.
        assertEquals(50, screen.phoropter.value(0x44));

        // After six taps on the sphere control, register 0x40 stands at 1500 and the toast names
        // the limit that was reached.
        for (int n = 0; n < 6; n++) {
            screen.tap(98, 450);
        }
        assertEquals(1500, screen.phoropter.value(0x40));
        assertTrue(ShadowToast.showedToast("Please change Cylinder or Addition to be allowed to move the sphere"));
    }

    @Test
    public void retinoscopyPopupStepsTheChosenValue() throws Exception {
        ExamScreen screen = ExamScreen.start();
        screen.tap(45, 50);
        // (45, 50) then (74, 171) opens the retinoscopy popup as a Dialog, read back through
        // ShadowDialog.
        screen.tap(74, 171);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        // bt_sl starts with the selected background, so plus acts on it. Tapping bt_cr moves the
        // highlight, so minus then acts on that one.
        assertEquals(R.drawable.sac_cell_selected, shadowOf(popup.findViewById(R.id.bt_sl).getBackground()).getCreatedFromResId());
        TestApp.tap(popup.findViewById(R.id.plus));
        TestApp.tap(popup.findViewById(R.id.bt_cr));
        assertEquals(R.drawable.sac_cell_selected, shadowOf(popup.findViewById(R.id.bt_cr).getBackground()).getCreatedFromResId());
        TestApp.tap(popup.findViewById(R.id.minus));
        // Both the idle and phoropter.receive() run before the wheel texts are read.
        TestApp.idle();
        screen.phoropter.receive();
        // Plus gave +0.25 on the left sphere and minus gave -0.25 on the right cylinder, sent as
        // 25 in 0x40 and 0x46.
        assertEquals("+00.25  -0.00  000", leftWheel.angleText.getText());
        assertEquals("+00.00  -0.25  000", rightWheel.angleText.getText());
        assertEquals(25, screen.phoropter.value(0x40));
        assertEquals(25, screen.phoropter.value(0x46));

        TestApp.tap(popup.findViewById(R.id.bt_close));
        assertFalse(popup.isShowing());
        // Closing the popup also puts the retinoscopy sprite back to tile 0.
        assertEquals(0, screen.fragment.retinoSprite.getCurrentTileIndex());
    }

    @Test
    public void pdHandleMovesThePdAndSendsItOnRelease() throws Exception {
        ExamScreen screen = ExamScreen.start();
        VX55ManFragment f = screen.fragment;
        // Without halfPD, one drag of 50 down from the handle moves both eyes. The sum becomes 68,
        // the per-eye text stays hidden, and on release 0x24, 0x25 and 0x27 all hold 68.
        screen.drag(217, 686, 0, 50, 5);
        assertEquals("68", f.pdSumText.getText());
        assertFalse(f.rightPdText.isVisible());
        assertEquals(353.57f, f.pdIndicatorSprite.getX(), 0.01f);
        assertEquals(68, screen.phoropter.register(0x24));
        assertEquals(68, screen.phoropter.register(0x25));
        assertEquals(68, screen.phoropter.register(0x27));
    }

    @Test
    public void halfPdMovesOneEye() throws Exception {
        // halfPD is stored before start, so the PD handle works one eye at a time.
        ExamScreen.setting("halfPD", true);
        ExamScreen screen = ExamScreen.start();
        VX55ManFragment f = screen.fragment;
        // Dragging up by 50 at x 700 changes only the left eye. The sum drops to 62 with 30 shown
        // for the left, 0x25 and 0x27 get 60, and 0x24 is left at 0.
        screen.drag(700, 686, 0, -50, 5);
        assertEquals("62", f.pdSumText.getText());
        assertEquals("30", f.leftPdText.getText());
        assertTrue(f.leftPdText.isVisible());
        assertEquals(60, screen.phoropter.register(0x25));
        assertEquals(60, screen.phoropter.register(0x27));
        assertEquals(0, screen.phoropter.register(0x24));
    }

    @Test
    public void farNearTapAndAdditionInNearVisionOnly() throws Exception {
        ExamScreen screen = ExamScreen.start();
        VX55ManFragment f = screen.fragment;
        // In far vision the addition drag changes the shown +0.50 but only warns. Only the two
        // startup frames have been sent.
        screen.drag(480, 240, 0, 60, 3);
        assertEquals("+0.50", f.additionText.getText());
        assertTrue(ShadowToast.showedToast("The Add is not available in far vision"));
        assertEquals(2, screen.phoropter.frames().size());

        // The far/near tap sends frames 2 and 3.
        screen.tap(307, screen.height() - 177);
        List<String> frames = screen.phoropter.frames();
        assertEquals("AA 01 00 28 20 09 00 00 00 00", frames.get(2));
        assertEquals("AA 01 00 2B 80 AA 00 00 00 00", frames.get(3));
        // When leftFarNearSprite exists, the private leftPowerHandler sprite, read by reflection,
        // must show tile 4. Without that sprite the -1 makes the assert fail.
        assertEquals(4, f.leftFarNearSprite == null ? -1 : ((AnimatedSprite) ExamScreen.field(f, "leftPowerHandler")).getCurrentTileIndex());
        // Entering near vision sends the +0.50 addition already on screen, as 50 in 0x40.
        assertEquals(50, screen.phoropter.value(0x40));

        // A 400 drag in 4 steps lifts the addition to +3.50, sent as 350 in both 0x40 and 0x42.
        screen.drag(480, 240, 0, 400, 4);
        assertEquals("+3.50", f.additionText.getText());
        assertEquals(350, screen.phoropter.value(0x40));
        assertEquals(350, screen.phoropter.value(0x42));
    }
}
