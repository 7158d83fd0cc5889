package com.zalrovio.eyetest;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test support: each test starts the app afresh, as its users do. */
final class TestApp {

    private TestApp() {
    }

    /** Forgets the singletons that an earlier test in this JVM made. */
    static void reset() throws Exception {
        // The exam screen's polls (LAN box, Bluetooth status) run on its timer until stopped.
        VX55ManFragment exam = VX55Settings.instance == null ? null : VX55Settings.instance.getFragment();
        if (exam != null && exam.connectionTimer != null) {
            exam.connectionTimer.cancel();
        }
        for (Class<?> type : new Class<?>[] {LicenseManager.class, BluetoothLink.class, DataSetManager.class,
                FtpManager.class, VX55Settings.class, ChartRenderer.class, ClickSound.class}) {
            set(type, null, "instance", null);
        }
        // No test reaches an address the app names: the LAN box and the chart display point here
        // unless a test runs them.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.zalrovio.vx55", 0).edit()
                .putString("com.zalrovio.vx55.boxAddress", "127.0.0.1").commit();
        if (System.getProperty("chart.display") == null) {
            System.setProperty("chart.display", "127.0.0.1:8070");
        }
    }

    /** Begins a test behind the licence check: the app counts as activated, no key is made. */
    static void beginBehindLicence() throws Exception {
        set(LicenseManager.class, LicenseManager.getInstance(RuntimeEnvironment.getApplication()), "activated", true);
    }

    /** Creates and resumes MainActivity on the 1280x800 landscape screen. */
    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** The tablet's Wi-Fi MAC (the device id comes from it) and two bonded Bluetooth devices. */
    static void givenTabletWithBondedDevices() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.BLUETOOTH_CONNECT);
        android.net.wifi.WifiInfo wifi = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("00:1A:7D:DA:71:13");
        shadowOf((android.net.wifi.WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        java.util.Set<android.bluetooth.BluetoothDevice> bonded = new java.util.LinkedHashSet<>();
        bonded.add(bonded("VX55", 0x1F00, "00:06:66:4A:1B:2C"));
        bonded.add(bonded("Watch", 0x0704, "5C:F3:70:11:22:33"));
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setBondedDevices(bonded);
    }

    static android.bluetooth.BluetoothDevice bonded(String name, int deviceClass, String mac) {
        android.bluetooth.BluetoothDevice device = org.robolectric.shadows.ShadowBluetoothDevice.newInstance(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setBluetoothClass(org.robolectric.util.ReflectionHelpers.callConstructor(android.bluetooth.BluetoothClass.class,
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, deviceClass)));
        return device;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stops the exam screen's polls: their timer thread would outlive the test and its singletons. */
    static void stopExamTimer() {
        VX55ManFragment exam = VX55Settings.getInstance(null).getFragment();
        if (exam != null && exam.connectionTimer != null) exam.connectionTimer.cancel();
    }

    /** A finger tap at the middle of the view where it shows in its window; waits out the pressed state. */
    static void tap(View view) {
        if (!view.isShown()) throw new AssertionError("not on screen: " + view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
    }

    static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
