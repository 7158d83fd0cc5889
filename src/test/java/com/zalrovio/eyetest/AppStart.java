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
