package com.zalrovio.eyetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedSystemClock;

/** The LAN box jobs, from MainActivity behind the licence check, against a served FTP box. */
@RunWith(RobolectricTestRunner.class)
public class LanBoxTest {
    private TestBox box;

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        TestApp.beginBehindLicence();
        box = new TestBox().put("ARK/a.xml", "ark.xml", 30).put("ARK/b.xml", "ark2.xml", 20).put("LSM/l.xml", "lsm.xml", 10);
    }

    @After
    public void tearDown() {
        box.stop();
    }

    @Test
    public void fetchAtStartThenRefreshListsErrorsAndRetries() throws Exception {
        box.storeSettings();
        startHeld();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("Retrieving Data from VXBOX", text(progress, R.id.text_title));
        awaitTransfers();
        assertFalse(progress.isShowing());
        assertEquals(List.of("Connecting to FTP ... 0", "Downloading LSM ... 20", "ParsingLSM ... 40", "Downloading ARK ... 60",
                "Parsing ARK ... 80", "Done 100"), steps());
        DataSetManager data = DataSetManager.getInstance(null);
        assertEquals("b.xml", data.arkData.getSourceName());
        assertEquals("+00.75    -0.50    090°         64         +01.00    -0.75    175°", data.arkData.toString());
        assertEquals("-01.00    -0.25    080°         62         -01.75    -0.50    170°", data.lsmMeasurement.toString());

        // A newer LSM file: the poll shows Refresh; it fetches that file and finds no newer ARK file.
        box.put("LSM/m.xml", "lsm.xml", 5);
        VX55ManFragment exam = openRefractionDialog();
        waitFor(() -> exam.refreshButton.getVisibility() == View.VISIBLE);
        exam.refreshButton.performClick();
        awaitTransfers();
        assertEquals("m.xml", data.lsmMeasurement.getSourceName());
        Dialog errors = ShadowDialog.getLatestDialog();
        assertEquals("ARK : No Data on VXBOX\n", text(errors, R.id.text_error));
        // onTransferFinished refreshed the rows: the ARK data went with its failed fetch.
        assertEquals("Not Available", exam.arkButton.getText().toString());
        assertEquals(data.lsmMeasurement.toString(), exam.lsmButton.getText().toString());

        box.put("ARK/c.xml", "broken.xml", 1);
        errors.findViewById(R.id.bt_retry).performClick();
        awaitTransfers();
        errors = ShadowDialog.getLatestDialog();
        assertEquals("LSM : No Data on VXBOX\nError during parsing of ARK File.\n", text(errors, R.id.text_error));

        box.stop();
        errors.findViewById(R.id.bt_retry).performClick();
        awaitTransfers();
        assertTrue(text(ShadowDialog.getLatestDialog(), R.id.text_error).startsWith("Fatal Error : No connection with FTP\nConnection refused"));
    }

    /**
     * Starts the app. Its fetch thread sleeps (SystemClock.sleep) before it connects; holding the
     * clock's lock keeps it there until the exam screen is built, as the real sleeps do on a tablet.
     */
    static MainActivity startHeld() {
        synchronized (ShadowPausedSystemClock.class) {
            return TestApp.start();
        }
    }

    /** Joins the transfer threads the app started (unnamed: "Thread-N"), then runs what they posted. */
    static void awaitTransfers() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Thread-")) {
                thread.join(10_000);
            }
        }
        TestApp.idle();
    }

    /** Lets the UI thread run until the condition holds: the box is polled every 2 s on a timer. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int n = 0; n < 300 && !condition.getAsBoolean(); n++) {
            Thread.sleep(20);
            TestApp.idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The progress steps the fetch reported, in order. */
    static List<String> steps() {
        List<String> steps = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DataSetManager")) {
            steps.add(item.msg.replace("\nDetails :", "").replace("\nValue : ", " ").trim());
        }
        return steps;
    }

    /** Taps the exam screen's import button (camera 915, top - 50) on the engine's surface. */
    static VX55ManFragment openRefractionDialog() {
        VX55ManFragment exam = VX55Settings.getInstance(null).getFragment();
        View surface = exam.getSurfaceView();
        float height = exam.getEngine().getEngineOptions().getCamera().getHeight();
        float x = 915 * surface.getWidth() / 961f, y = 50 * surface.getHeight() / height;
        long now = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        TestApp.idle();
        assertTrue(exam.refractionDialog.isShowing());
        return exam;
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
