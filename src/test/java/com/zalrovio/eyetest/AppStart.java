package com.zalrovio.eyetest;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import chartdisplay.ChartDisplay;

/**
 * The app's start, as its users start it: MainActivity created and resumed on a 1280x800
 * landscape tablet, with the phoropter bonded and chosen, the LAN box on loopback and the chart
 * display on loopback. Prints the texts on screen and saves the screen to target/screen.png.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestApp.reset();
        TestApp.givenTabletWithBondedDevices();
        // The phoropter stand-in (stubs/phoropter) is bonded and chosen, so the exam screen connects to it.
        ExamScreen.bondPhoropter();
        // The LAN box: a served FTP box on loopback, switched on in the settings, which point at it.
        TestBox box = new TestBox().put("ARK/ark.xml", "ark.xml", 20).put("LSM/lsm.xml", "lsm.xml", 10).storeSettings(true);
        // The chart display stand-in (stubs/chartdisplay) on loopback; chart.display points the app at it.
        ChartDisplay display = ChartDisplay.start();
        System.setProperty("chart.display", display.address());
        try {
            MainActivity activity = TestApp.start();
            System.out.println("== phoropter " + ExamScreen.ADDRESS + " connected: " + BluetoothLink.getInstance(activity).isConnected());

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
        } finally {
            TestApp.stopExamTimer();
            display.stop();
            box.stop();
            System.clearProperty("chart.display");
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
