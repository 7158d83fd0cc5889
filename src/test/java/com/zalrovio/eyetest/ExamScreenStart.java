package com.zalrovio.eyetest;

import static com.zalrovio.eyetest.VX55ManFragment.leftWheel;
import static com.zalrovio.eyetest.VX55ManFragment.rightWheel;

import android.app.Dialog;

import org.andengine.c.f.b_2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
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

    @Test
    public void accessoriesPrismsCrossCylinderAndOptions() throws Exception {
        ExamScreen screen = ExamScreen.start();
        VX55ManFragment f = screen.fragment;
        int mark = showNew(screen, 0, "exam screen open");
        float[] dial = ExamScreen.centre(f.leftAccRotator);
        screen.turn(f.leftAccRotator, dial[0], dial[1] + 60, 70);
        screen.turn(f.leftAccRotator, dial[0], dial[1] + 60, 70);
        screen.tap(ExamScreen.centre(f.rightAccRotator));
        mark = showNew(screen, mark, "screen-left accessory dial turned two positions, screen-right dial tapped to its shade");
        org.andengine.c.c_2 support = (org.andengine.c.c_2) ExamScreen.field(f.leftCcPrism, "supportZone");
        screen.tap(ExamScreen.centre(support));
        screen.tap(ExamScreen.centre((org.andengine.c.c_2) ExamScreen.field(f.leftCcPrism, "flipflapZone")));
        mark = showNew(screen, mark, "CC-prism mode: screen-left support tapped (right eye's cross cylinder armed), flip-flap tapped");
        screen.tap(45, 50);
        screen.tap(125, 171);
        screen.later();
        screen.tap(ExamScreen.centre(support));
        float[] wheel = ExamScreen.centre(f.leftCcPrism.getPower());
        screen.drag(wheel[0], wheel[1], 0, 29, 4);
        mark = showNew(screen, mark, "tools: CC-prism mode off; support tapped again (prism on), power wheel up one step");
        System.out.println("   prism: [" + ((b_2) ExamScreen.field(f.leftCcPrism, "valueText")).c() + " "
                + ((b_2) ExamScreen.field(f.leftCcPrism, "directionText")).c() + "]");
        screen.tap(45, 50);
        screen.tap(176, 171);
        mark = showNew(screen, mark, "tools: axis step");
    }

    /**
     * The exam report with the LAN box on loopback (holding an ARK and an LSM file): the right eye's
     * sphere set and the refraction dialog looked at, then from the exam panel (new-patient button)
     * PREVIOUS EXAM with none memorised, END EXAM and Validate, PREVIOUS EXAM and Validate. Prints
     * the report dialog's rows and the files the box received in RX/.
     */
    @Test
    public void examReport() throws Exception {
        TestBox box = new TestBox().put("ARK/a.xml", "ark.xml", 30).put("LSM/l.xml", "lsm.xml", 10).storeSettings(true);
        try {
            ExamScreen screen = ExamScreen.startHeld();
            LanBoxTest.awaitTransfers();
            VX55ManFragment f = screen.fragment;
            screen.tap(98, 450);
            LanBoxTest.openRefractionDialog().closeButton.performClick();
            for (org.andengine.c.c_2 button : new org.andengine.c.c_2[] {f.preExamSprite, f.endExamSprite, f.preExamSprite}) {
                screen.tap(915, 50);
                screen.tap(ExamScreen.centre(button));
                System.out.println("== new patient, " + (button == f.endExamSprite ? "END EXAM" : "PREVIOUS EXAM"));
                Dialog report = ShadowDialog.getLatestDialog();
                if (report.findViewById(R.id.validate) == null) {
                    System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
                    continue;
                }
                System.out.println("   report (ARK, LSM, FINAL: right | PD | left): " + ExamReportTest.rows(report) + " "
                        + ((android.widget.TextView) report.findViewById(R.id.textDate)).getText());
                ShadowLog.clear();
                report.findViewById(R.id.validate).performClick();
                LanBoxTest.awaitTransfers();
                System.out.println("   Validate; progress steps: " + LanBoxTest.steps());
                for (java.io.File file : new java.io.File(box.home, "RX").listFiles()) {
                    System.out.println("   the box received RX/" + file.getName() + ":\n" + new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8"));
                    file.delete();
                }
            }
        } finally {
            box.stop();
            TestApp.stopExamTimer();
        }
    }

    /** Prints the step, the texts and toast, and the frames the phoropter took in since mark. */
    private static int showNew(ExamScreen screen, int mark, String step) {
        java.util.List<String> frames = screen.phoropter.frames();
        System.out.println("== " + step + "\n   toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("   new frames: " + frames.subList(mark, frames.size()));
        return frames.size();
    }

    private static void show(ExamScreen screen, String step) {
        VX55ManFragment f = screen.fragment;
        System.out.println("== " + step);
        System.out.println("   texts: [" + leftWheel.angleText.c() + "] [" + rightWheel.angleText.c() + "] PD " + f.pdSumText.c()
                + " ADD " + f.additionText.c() + "  toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("   frames: " + screen.phoropter.frames());
    }
}
