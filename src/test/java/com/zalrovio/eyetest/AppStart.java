package com.zalrovio.eyetest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start, as its users start it: MainActivity created and resumed on a 1280x800
 * landscape tablet. Prints the texts on screen and saves the screen to target/screen.png.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        System.out.println("== screen ==");
        printTexts(screen);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);

        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            System.out.println("== dialog ==");
            printTexts(window);
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }

        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + file.getAbsolutePath());
    }

    /**
     * The LAN box jobs, behind the licence check as the tests begin: a served FTP box on loopback
     * holds ARK and LSM files, the LAN box is switched on (its stored preference) and the box
     * setting points at 127.0.0.1. Prints the fetch's progress steps and the refraction data
     * dialog opened from the exam screen's import button.
     * Run: mvn -q test -Dtest=AppStart#startWithLanBox
     */
    @Test
    public void startWithLanBox() throws Exception {
        TestApp.reset();
        TestApp.beginBehindLicence();
        TestBox box = new TestBox().put("ARK/a.xml", "ark.xml", 30).put("ARK/b.xml", "ark2.xml", 20)
                .put("LSM/l.xml", "lsm.xml", 10).storeSettings(true);
        try {
            LanBoxTest.startHeld();
            LanBoxTest.awaitTransfers();
            System.out.println("== box held ARK/a.xml, ARK/b.xml (newest), LSM/l.xml; progress steps ==");
            LanBoxTest.steps().forEach(System.out::println);
            VX55ManFragment exam = LanBoxTest.openRefractionDialog();
            System.out.println("== refraction data dialog ==");
            printTexts(exam.refractionDialog.getWindow().getDecorView());
            exam.lsmButton.performClick();
            System.out.println("== LSM selected: addition, PD, right eye, left eye ==");
            System.out.println(LanBoxTest.screen(exam));
        } finally {
            box.stop();
            TestApp.reset();
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int n = 0; n < group.getChildCount(); n++) {
                printTexts(group.getChildAt(n));
            }
        }
    }
}
