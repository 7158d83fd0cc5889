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
import org.robolectric.shadows.ShadowToast;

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
        TestApp.givenTabletWithBondedDevices();
        // The phoropter stand-in (stubs/phoropter) is bonded and chosen, so the exam screen connects to it.
        ExamScreen.bondPhoropter();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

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
    }

    /**
     * The chart display, behind the licence check as the tests begin (the start above stays in
     * front of it): the chart display stand-in runs on loopback and chart.display points the app
     * at it. Taps test buttons and pad keys on the L40 panel and prints, per tap, the command sent,
     * the display's reply, what the WebView was given and the pad shown.
     */
    @Test
    public void chartDisplayBehindLicence() throws Exception {
        TestApp.reset();
        chartdisplay.ChartDisplay display = chartdisplay.ChartDisplay.start();
        System.setProperty("chart.display", display.address());
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        try {
            TestApp.beginBehindLicence();
            MainActivity activity = TestApp.start();
            android.widget.TabWidget tabs = ((android.widget.TabHost) activity.findViewById(R.id.tabHost)).getTabWidget();
            int[][] taps = {{0, R.id.L40_bt_letter}, {0, R.id.l40_va_up}, {0, R.id.L40_bt_Fct9}, {0, R.id.L40_bt_etdrs},
                    {0, R.id.L40_bt_yes}, {1, R.id.L40_bt_worth}, {2, R.id.L40_bt_pelli_robson}, {2, R.id.L40_bt_regan},
                    {2, R.id.L40_bt_ishiarha}, {2, R.id.l40_va_up}, {2, R.id.L40_bt_paskal}, {3, R.id.L40_bt_mkh01}, {3, R.id.L40_bt_mkh02}};
            for (int n = 0; n < taps.length; n++) {
                if (n == taps.length - 1) display.stop();
                TestApp.tap(activity, tabs.getChildTabViewAt(taps[n][0]));
                TestApp.tap(activity, activity.findViewById(taps[n][1]));
                String page = shadowOf((android.webkit.WebView) activity.findViewById(R.id.l40WebView)).getLastLoadDataWithBaseURL().data;
                System.out.println("== tap " + activity.getResources().getResourceEntryName(taps[n][1]) + " (tab " + taps[n][0] + ")");
                System.out.println("sent:     " + (n == taps.length - 1 ? "(display stopped)" : display.requests.get(display.requests.size() - 1)));
                System.out.println("answered: " + (n == taps.length - 1 ? "-" : display.lastReply()));
                System.out.println("WebView:  " + page.replaceAll("<link[^>]*>", "").replaceAll("<img[^>]*src=\"([^\"]+)\"[^>]*>", "[$1]")
                        .replaceAll("<[^>]+>", " ").replaceAll("\\s+", " ").trim());
                StringBuilder pad = new StringBuilder();
                ViewGroup keys = (ViewGroup) activity.findViewById(R.id.text1).getParent();
                for (int k = 0; k < keys.getChildCount(); k++) {
                    View key = keys.getChildAt(k);
                    if (key.isShown() && key.isEnabled()) pad.append(key instanceof com.zalrovio.widget.control.ButtonCmdL40
                            ? ((com.zalrovio.widget.control.ButtonCmdL40) key).getCmd().code : "\"" + ((TextView) key).getText() + "\"").append(' ');
                }
                System.out.println("pad:      " + pad.toString().trim());
            }
        } finally {
            TestApp.stopExamTimer();
            display.stop();
            System.clearProperty("chart.display");
            TestApp.reset();
        }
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

    /** Settings as a user works it, with no key: a wrong key, the phoropter, the options and ids. */
    @Test
    public void settings() throws Exception {
        TestApp.reset();
        TestApp.givenTabletWithBondedDevices();
        MainActivity activity = TestApp.start();
        System.out.println("== settings: device id " + ((TextView) activity.findViewById(R.id.deviceKey)).getText());
        type(activity, R.id.finalKey, "ABCD-EFGH-IJKL-MNOP-QRST");
        tap(activity, R.id.activate);
        type(activity, R.id.finalKey, "1234");
        tap(activity, R.id.activate);
        android.widget.ListView devices = activity.findViewById(R.id.listview);
        System.out.println("devices: " + devices.getAdapter().getItem(0) + " | " + devices.getAdapter().getItem(1));
        devices.performItemClick(devices.getChildAt(0), 0, 0);
        System.out.println("tap " + devices.getAdapter().getItem(0) + " -> toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println(((TextView) activity.findViewById(R.id.textVX35)).getText());
        tap(activity, R.id.reset);
        for (int id : new int[] {R.id.swVSX, R.id.swMode, R.id.swHalfPD, R.id.swVA, R.id.swPosCyl, R.id.swPrism}) {
            tap(activity, id);
        }
        type(activity, R.id.swBaseLeft, "25");
        type(activity, R.id.vx55Id, "7");
        type(activity, R.id.ChartId, "12");
        printTexts(activity.findViewById(R.id.pref_fragmentContainer));
        System.out.println("connection box colour " + Integer.toHexString(((android.graphics.drawable.ColorDrawable)
                activity.findViewById(R.id.backConnect).getBackground()).getColor()));

        System.out.println("== started again: the chosen phoropter connects");
        TestApp.reset();
        activity = TestApp.start();
        tap(activity, R.id.reset);
        Thread.sleep(600); // the connection box's 500 ms timer
        TestApp.idle();
        System.out.println("connection box colour " + Integer.toHexString(((android.graphics.drawable.ColorDrawable)
                activity.findViewById(R.id.backConnect).getBackground()).getColor()));
    }

    /** The fly-out menu, begun behind the licence check as the tests do (no key is made). */
    @Test
    public void menuBehindLicence() throws Exception {
        TestApp.reset();
        TestApp.beginBehindLicence();
        MainActivity activity = TestApp.start();
        android.widget.ListView menu = activity.findViewById(R.id.listView);
        android.app.Fragment exam = activity.getFragmentManager().findFragmentById(R.id.vx55_fragmentContainer);
        System.out.println("== menu behind the licence: menu shown " + menu.isShown() + ", exam screen shown " + !exam.isHidden());
        tap(activity, R.id.logoButton);
        for (int row : new int[] {2, 1, 0}) {
            System.out.println("tap " + ((TextView) menu.getChildAt(row).findViewById(R.id.textView)).getText());
            menu.performItemClick(menu.getChildAt(row), row, row);
            TestApp.idle();
            System.out.println("  menu shown " + menu.isShown() + ", exam screen shown " + !exam.isHidden() + ", key field enabled " + activity.findViewById(R.id.finalKey).isEnabled());
        }
    }

    private static void tap(MainActivity activity, int id) {
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        TestApp.idle();
        System.out.print("tap " + activity.getResources().getResourceEntryName(id));
        for (android.widget.Toast toast : shadowOf(activity.getApplication()).getShownToasts()) {
            System.out.print(" -> toast: " + org.robolectric.util.ReflectionHelpers.getField(shadowOf(toast), "text"));
        }
        System.out.println();
    }

    private static void type(MainActivity activity, int id, String text) {
        ShadowToast.reset();
        ((TextView) activity.findViewById(id)).setText(text);
        TestApp.idle();
        System.out.println("type " + text + " in " + activity.getResources().getResourceEntryName(id) + " -> shows "
                + ((TextView) activity.findViewById(id)).getText() + (ShadowToast.shownToastCount() > 0
                ? ", toast: " + ShadowToast.getTextOfLatestToast() : ""));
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
