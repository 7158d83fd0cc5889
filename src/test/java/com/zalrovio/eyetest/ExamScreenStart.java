package com.zalrovio.eyetest;

import static com.zalrovio.eyetest.VX55ManFragment.leftWheel;
import static com.zalrovio.eyetest.VX55ManFragment.rightWheel;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The exam screen's jobs as a user runs them, begun behind the licence check as the tests begin:
 * touches on the exam screen's surface, then the frames the phoropter stand-in took in and the
 * texts on screen. Run: mvn -q test -Dtest=ExamScreenStart
 */
@RunWith(RobolectricTestRunner.class)
public class ExamScreenStart {

    @Test
    public void examScreen() throws Exception {
        ExamScreen screen = ExamScreen.start();
        show(screen, "exam screen open: RESET pressed twice");
        screen.turn(leftWheel.getSphere(), 60, 321, 40);
        screen.drag(256, 176, 0, 40, 4);
        screen.tap(187, 176);
        screen.tap(863, 450);
        show(screen, "right eye (screen left) sphere wheel, cylinder ring, axis tap; left eye +3.00 zone");
        screen.drag(217, 686, 0, 50, 5);
        show(screen, "PD handle dragged up 2 mm");
        screen.tap(307, screen.height() - 177);
        screen.drag(480, 240, 0, 50, 2);
        show(screen, "far/near tapped to near vision, ADD dragged");
        screen.tap(45, 50);
        screen.tap(74, 171);
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.plus).performClick();
        popup.findViewById(R.id.bt_close).performClick();
        TestApp.idle();
        screen.phoropter.receive();
        show(screen, "retinoscopy popup: + on the selected sphere, closed");
        screen.phoropter.switchOff();
        screen.tap(307, screen.height() - 177);
        show(screen, "phoropter switched off, far/near tapped");
    }

    private static void show(ExamScreen screen, String step) {
        VX55ManFragment f = screen.fragment;
        System.out.println("== " + step);
        System.out.println("   texts: [" + leftWheel.angleText.c() + "] [" + rightWheel.angleText.c() + "] PD " + f.pdSumText.c()
                + " ADD " + f.additionText.c() + "  toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("   frames: " + screen.phoropter.frames());
    }
}
