package com.zalrovio.eyetest;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.util.Collections;

import org.andengine.entity.Entity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import chartdisplay.ChartDisplay;
import phoropter.Phoropter;

/**
 * Test support for the exam screen: the phoropter bonded and chosen in the settings, MainActivity
 * started behind the licence check, and touches delivered by position on the engine's surface.
 */
final class ExamScreen {
    static final String ADDRESS = "00:12:6F:0A:55:01";

    final MainActivity activity;
    final VX55ManFragment fragment;
    final Phoropter phoropter;

    private ExamScreen(MainActivity activity, Phoropter phoropter) {
        this.activity = activity;
        this.fragment = (VX55ManFragment) activity.getFragmentManager().findFragmentById(R.id.vx55_fragmentContainer);
        this.phoropter = phoropter;
    }

    /** Starts the app behind the licence check with the phoropter bonded and chosen. */
    static ExamScreen start() throws Exception {
        TestApp.reset();
        TestApp.beginBehindLicence();
        bondPhoropter();
        MainActivity activity = TestApp.start();
        ExamScreen screen = new ExamScreen(activity, attachPhoropter());
        screen.phoropter.receive();
        return screen;
    }

    /** As start, with the LAN box's start-up fetch held until the exam screen is built (see LanBoxTest.startHeld). */
    static ExamScreen startHeld() throws Exception {
        synchronized (org.robolectric.shadows.ShadowPausedSystemClock.class) {
            return start();
        }
    }

    /** Bluetooth on, the phoropter bonded, and its address stored as the chosen device. */
    static void bondPhoropter() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setBondedDevices(Collections.singleton(TestApp.bonded("Phoropter", BluetoothClass.Device.Major.HEALTH, ADDRESS)));
        RuntimeEnvironment.getApplication().getSharedPreferences("com.zalrovio.vx55", Context.MODE_PRIVATE).edit()
                .putString("com.zalrovio.vx55.btdeviceid", ADDRESS).commit();
    }

    /** Stores a setting as the Settings screen does, before the app starts. */
    static void setting(String key, Object value) {
        android.content.SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.zalrovio.vx55", Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean("com.zalrovio.vx55." + key, (Boolean) value);
        } else {
            editor.putFloat("com.zalrovio.vx55." + key, (Float) value);
        }
        editor.commit();
    }

    /** The phoropter on the far end of the socket the app connected. */
    static Phoropter attachPhoropter() throws Exception {
        Field field = BluetoothLink.class.getDeclaredField("socket");
        field.setAccessible(true);
        BluetoothSocket socket = (BluetoothSocket) field.get(BluetoothLink.getInstance(RuntimeEnvironment.getApplication()));
        return new Phoropter(shadowOf(socket).getOutputStreamSink());
    }

    /** A touch at camera point (x, y), y up, on the exam screen's surface; then the phoropter reads. */
    void touch(int action, float x, float y) throws Exception {
        View view = fragment.getSurfaceView();
        float height = fragment.getEngine().getEngineOptions().getCamera().getHeight();
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
                x * view.getWidth() / 961f, (height - y) * view.getHeight() / height, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        TestApp.idle();
        phoropter.receive();
    }

    /** Taps Letters in the chart panel with the chart display stand-in on loopback; its reply is handled at once. */
    void tapLettersOnChartDisplay() throws Exception {
        ChartDisplay display = ChartDisplay.start();
        System.setProperty("chart.display", display.address());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        try {
            TestApp.tap(activity.findViewById(R.id.L40_bt_letter));
        } finally {
            display.stop();
            System.clearProperty("chart.display");
        }
    }

    void tap(float x, float y) throws Exception {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** Down at (x, y), moves in steps to (x + dx, y + dy), up there. */
    void drag(float x, float y, float dx, float dy, int steps) throws Exception {
        touch(MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= steps; i++) {
            touch(MotionEvent.ACTION_MOVE, x + dx * i / steps, y + dy * i / steps);
        }
        touch(MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    /** Turns a round control by a drag from (x, y) about its centre, clockwise by degrees. */
    void turn(com.zalrovio.widget.control.RotactorControl control, float x, float y, float degrees) throws Exception {
        float[] centre = control.convertLocalCoordinatesToSceneCoordinates(control.getRotationCenterX() * control.getWidth(), control.getRotationCenterY() * control.getHeight());
        float dx = x - centre[0], dy = y - centre[1];
        touch(MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 4; i++) {
            double a = Math.toRadians(degrees * i / 4);
            touch(MotionEvent.ACTION_MOVE, centre[0] + (float) (dx * Math.cos(a) + dy * Math.sin(a)),
                    centre[1] + (float) (-dx * Math.sin(a) + dy * Math.cos(a)));
        }
        double a = Math.toRadians(degrees);
        touch(MotionEvent.ACTION_UP, centre[0] + (float) (dx * Math.cos(a) + dy * Math.sin(a)),
                centre[1] + (float) (-dx * Math.sin(a) + dy * Math.cos(a)));
    }

    /** The scene point at the centre of an entity, as its parents place, turn and scale it. */
    static float[] centre(Entity entity) {
        return entity.convertLocalCoordinatesToSceneCoordinates(entity.getWidth() / 2, entity.getHeight() / 2);
    }

    void tap(float[] point) throws Exception {
        tap(point[0], point[1]);
    }

    /**
     * As if some seconds passed with no command: the prism and cross cylinder throttles read the
     * wall clock from these stamps.
     */
    void later() {
        fragment.device.lastPrismChangeTime = 0;
        fragment.device.setLastCommandTime(0);
        fragment.leftCcPrism.lastTriggerTime = 0;
        fragment.rightCcPrism.lastTriggerTime = 0;
    }

    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Camera height, the y range of the exam screen. */
    float height() {
        return fragment.getEngine().getEngineOptions().getCamera().getHeight();
    }
}
