/*
 * Runs the app against a TestBox, a local FTP server filled with ARK and LSM XML files. It checks
 * the fetch at start, the periodic poll, the error dialog with its retry, the multi-station ID pad
 * and the refraction dialog that applies a fetched row to the exam screen. The helpers keep pace
 * with the app's own threads: startHeld keeps the fetch thread asleep, awaitTransfers joins
 * unnamed worker threads and idles the looper, and waitFor spins across the 2 s poll timer.
 * Progress is read back from the DataSetManager log tag, and dialogs through ShadowDialog.
 */
package com.zalrovio.eyetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedSystemClock;

/** The LAN box jobs, from MainActivity behind the licence check, against a served FTP box. */
@RunWith(RobolectricTestRunner.class)
public class LanBoxTest {
    /**
     * Each test gets a new box, and tearDown stops it even when an assertion has failed.
     */
    private TestBox box;

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        TestApp.beginBehindLicence();
        // The third argument to put orders files by age, the smaller value being newer. b.xml (20)
        // is the one fetched over a.xml (30), and m.xml (5) over l.xml (10).
        box = new TestBox().put("ARK/a.xml", "ark.xml", 30).put("ARK/b.xml", "ark2.xml", 20).put("LSM/l.xml", "lsm.xml", 10);
    }

    @After
    public void tearDown() {
        box.stop();
    }

    @Test
    public void fetchAtStartThenRefreshListsErrorsAndRetries() throws Exception {
        // storeSettings(true) stores the box settings with the LAN box already switched on, so the
        // fetch starts with the app. The poll test passes false and turns the switch on through
        // SETTINGS.
        box.storeSettings(true);
        // startHeld keeps the fetch asleep until the progress dialog can be read.
        startHeld();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("Retrieving Data from VXBOX", text(progress, R.id.text_title));
        awaitTransfers();
        assertFalse(progress.isShowing());
        // The log must show every stage in this order, LSM before ARK, ending at Done 100.
        assertEquals(List.of("Connecting to FTP ... 0", "Downloading LSM ... 20", "ParsingLSM ... 40", "Downloading ARK ... 60",
                "Parsing ARK ... 80", "Done 100"), steps());
        DataSetManager data = DataSetManager.getInstance(null);
        assertEquals("b.xml", data.arkData.getSourceName());
        assertEquals("+00.75    -0.50    090°         64         +01.00    -0.75    175°", data.arkData.toString());
        assertEquals("-01.00    -0.25    080°         62         -01.75    -0.50    170°", data.lsmMeasurement.toString());

        // A newer LSM file: the poll shows Refresh; it fetches that file and finds no newer ARK file.
        box.put("LSM/m.xml", "lsm.xml", 5);
        VX55ManFragment exam = openRefractionDialog();
        // The refresh button only appears after a poll has seen m.xml, hence the wait.
        waitFor(() -> exam.refreshButton.getVisibility() == View.VISIBLE);
        TestApp.tap(exam.refreshButton);
        awaitTransfers();
        assertEquals("m.xml", data.lsmMeasurement.getSourceName());
        Dialog errors = ShadowDialog.getLatestDialog();
        assertEquals("ARK : No Data on VXBOX\n", text(errors, R.id.text_error));
        // onTransferFinished refreshed the rows: the ARK data went with its failed fetch.
        assertEquals("Not Available", exam.arkButton.getText().toString());
        assertEquals(data.lsmMeasurement.toString(), exam.lsmButton.getText().toString());

        // A newer ARK file with content that cannot be parsed. The retry lists one line per kind,
        // LSM first, then the ARK parse error.
        box.put("ARK/c.xml", "broken.xml", 1);
        TestApp.tap(errors.findViewById(R.id.bt_retry));
        awaitTransfers();
        errors = ShadowDialog.getLatestDialog();
        assertEquals("LSM : No Data on VXBOX\nError during parsing of ARK File.\n", text(errors, R.id.text_error));

        // With the box stopped the retry fails at connect. The message begins with the fatal line,
        // followed by the refusal text.
        box.stop();
        TestApp.tap(errors.findViewById(R.id.bt_retry));
        awaitTransfers();
        assertTrue(text(ShadowDialog.getLatestDialog(), R.id.text_error).startsWith("Fatal Error : No connection with FTP\nConnection refused"));
    }

    @Test
    public void multiStationIdPadFetchesNewestFileOfThatId() throws Exception {
        // Files named with a five-digit ID prefix: 00042 has two, and b is the newer of them.
        box.put("ARK/00042_a.xml", "ark.xml", 30).put("ARK/00042_b.xml", "ark2.xml", 20).put("ARK/00007_c.xml", "ark.xml", 10).storeSettings(true);
        // Multi mode is stored straight into preferences before start.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.zalrovio.vx55", 0).edit().putBoolean("com.zalrovio.vx55.isMultiMode", true).commit();
        TestApp.start();
        // In multi mode nothing is fetched at start, so no dialog appears and the refresh button
        // stays invisible.
        assertNull(ShadowDialog.getLatestDialog());
        VX55ManFragment exam = openRefractionDialog();
        assertEquals(View.INVISIBLE, exam.refreshButton.getVisibility());

        TestApp.tap(exam.lsmIdButton);
        AlertDialog pad = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Enter LSM #ID", shadowOf(pad).getTitle().toString());
        // Cancelling the LSM pad after typing 7 closes it without a fetch, so the LSM row stays at
        // Not Available.
        type(pad, "7");
        TestApp.tap(pad.getButton(AlertDialog.BUTTON_NEGATIVE));
        TestApp.idle();
        assertFalse(pad.isShowing());
        TestApp.tap(exam.arkIdButton);
        pad = (AlertDialog) ShadowDialog.getLatestDialog();
        // The field keeps at most five digits, so 123456 shows 12345. C clears it, so C42 leaves
        // 42.
        type(pad, "123456");
        assertEquals("12345", text(pad, R.id.promptValue));
        type(pad, "C42");
        assertEquals("42", text(pad, R.id.promptValue));
        TestApp.tap(pad.getButton(AlertDialog.BUTTON_POSITIVE));
        TestApp.idle();
        // The ID 42, padded to 00042, picks the newer of its two files, b, and ignores 00007.
        awaitTransfers();

        DataSetManager data = DataSetManager.getInstance(null);
        assertEquals("00042_b.xml", data.arkData.getSourceName());
        assertEquals("ARK  :  ID #00042  /  Patient Name : BORIS", exam.arkHeaderText.getText().toString());
        assertEquals(data.arkData.toString(), exam.arkButton.getText().toString());
        assertEquals("LSM", exam.lsmHeaderText.getText().toString());
        assertEquals("Not Available", exam.lsmButton.getText().toString());
    }

    @Test
    public void pollShowsNewerFilesByServerIconAndRefreshButton() throws Exception {
        box.storeSettings(false);
        MainActivity activity = TestApp.start();
        VX55ManFragment exam = VX55Settings.getInstance(null).getFragment();
        // Menu, SETTINGS, the LAN box switch on, back to EYES TEST.
        TestApp.tap(activity.findViewById(R.id.logoButton));
        ListView menu = activity.findViewById(R.id.listView);
        // Row 2 is SETTINGS and row 0 is EYES TEST, the order MainActivityTest checks.
        TestApp.tap(menu.getChildAt(2));
        TestApp.tap(activity.findViewById(R.id.swVSX));
        TestApp.tap(menu.getChildAt(0));
        // The server icon stays at tile 0 until a poll runs after the switch.
        assertEquals(0, exam.serverIcon.getCurrentTileIndex());

        waitFor(() -> exam.serverIcon.getCurrentTileIndex() == 1);
        openRefractionDialog();
        assertEquals(View.VISIBLE, exam.refreshButton.getVisibility());
        TestApp.tap(exam.refreshButton);
        awaitTransfers();
        // After the refresh fetched the newer files, the icon and the button both go back.
        waitFor(() -> exam.serverIcon.getCurrentTileIndex() == 0 && exam.refreshButton.getVisibility() == View.INVISIBLE);
        box.put("LSM/m.xml", "lsm.xml", 5);
        // A file added later must flip them again on a following poll.
        waitFor(() -> exam.serverIcon.getCurrentTileIndex() == 1 && exam.refreshButton.getVisibility() == View.VISIBLE);
    }

    @Test
    public void refractionDialogShowsRowsAndAppliesTheSelectedOne() throws Exception {
        box.storeSettings(true);
        startHeld();
        awaitTransfers();
        VX55ManFragment exam = openRefractionDialog();
        String ark = "+00.75    -0.50    090°         64         +01.00    -0.75    175°";
        String lsm = "-01.00    -0.25    080°         62         -01.75    -0.50    170°";
        // A row with no data still shows zeros and PD 65.
        String none = "+00.00    +0.00    000°         65         +00.00    +0.00    000°";
        assertEquals(List.of(ark, lsm, none, none), List.of(exam.arkButton.getText().toString(), exam.lsmButton.getText().toString(),
                exam.rmx1Button.getText().toString(), exam.rmx2Button.getText().toString()));

        TestApp.tap(exam.arkButton);
        // The selected row's background turns opaque white.
        assertEquals(0xffffffff, ((ColorDrawable) exam.arkButton.getBackground()).getColor());
        // The row's spheres, cylinders and axes reach the wheel texts as the row shows them, and
        // the addition and PD change with the row.
        assertEquals("+0.00 63 +00.75  -0.50  090 +01.00  -0.75  175", screen(exam));
        TestApp.tap(exam.lsmButton);
        assertEquals("+1.50 62 -01.00  -0.25  080 -01.75  -0.50  170", screen(exam));
        assertEquals(lsm, exam.measurement.toString());
        // RMX1 and RMX2 keep the exam state; selecting RMX1 brings it back.
        TestApp.tap(exam.mrx1Button);
        TestApp.tap(exam.mrx2Button);
        assertEquals(List.of(lsm, lsm), List.of(exam.rmx1Button.getText().toString(), exam.rmx2Button.getText().toString()));
        // Switching to ARK and then back to RMX1 restores the LSM state stored in RMX1.
        TestApp.tap(exam.arkButton);
        TestApp.tap(exam.rmx1Button);
        assertEquals("+1.50 62 -01.00  -0.25  080 -01.75  -0.50  170", screen(exam));
    }

    @Test
    public void fetchRoundsToQuarterDioptresAndTransposesToPositiveCylinder() throws Exception {
        // Worked: the right -1.20 rounds to -1.25. Sphere plus cylinder gives -1.75, the cylinder
        // becomes +0.50, and axis 90 becomes 0. The left -2.00 -0.75 x175 likewise gives -2.75
        // +0.75 x085.
        box.put("ARK/b.xml", "ark.xml", 20).storeSettings(true);
        RuntimeEnvironment.getApplication().getSharedPreferences("com.zalrovio.vx55", 0).edit().putBoolean("com.zalrovio.vx55.isPositiveCyl", true).commit();
        startHeld();
        awaitTransfers();
        // Right -1.20 -0.50 x90 and left -2.00 -0.75 x175 on the box.
        assertEquals("-01.75    +0.50    000°         64         -02.75    +0.75    085°", DataSetManager.getInstance(null).arkData.toString());
    }

    /** The exam screen's addition, total PD and the texts under the right and left eye. */
    static String screen(VX55ManFragment exam) {
        return exam.additionText.getText() + " " + exam.pdSumText.getText() + " " + VX55ManFragment.leftWheel.angleText.getText() + " " + VX55ManFragment.rightWheel.angleText.getText();
    }

    /** Presses the number pad's keys. */
    static void type(Dialog pad, String keys) {
        for (char key : keys.toCharArray()) {
            // Each key is found by the resource name "button" plus the character, so every
            // character typed needs such an id. getIdentifier returns 0 when none exists.
            TestApp.tap(pad.findViewById(pad.getContext().getResources().getIdentifier("button" + key, "id", pad.getContext().getPackageName())));
        }
    }

    /**
     * Starts the app. Its fetch thread sleeps (SystemClock.sleep) before it connects; holding the
     * clock's lock keeps it there until the exam screen is built, as the real sleeps do on a tablet.
     */
    static MainActivity startHeld() {
        // The lock is released as soon as start returns, and the fetch thread then carries on.
        synchronized (ShadowPausedSystemClock.class) {
            return TestApp.start();
        }
    }

    /** Joins the transfer threads the app started (unnamed: "Thread-N"; not the Bluetooth readers), then runs what they posted. */
    static void awaitTransfers() throws InterruptedException {
        // Each join is bounded at 10 s, so a stuck transfer fails the asserts that follow instead
        // of hanging the run.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Thread-") && !(thread instanceof ConnectionThread)) {
                thread.join(10_000);
            }
        }
        // Idling runs what the threads posted to the UI, such as closing the progress dialog.
        TestApp.idle();
    }

    /** Lets the UI thread run until the condition holds: the box is polled every 2 s on a timer. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 300 tries of 20 ms give about 6 s, enough for a couple of 2 s polls.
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
            // Each log message holds the step and its value on separate lines. The replaces join
            // them, so a message becomes "Done 100".
            steps.add(item.msg.replace("\nDetails :", "").replace("\nValue : ", " ").trim());
        }
        return steps;
    }

    /** Taps the exam screen's import button (camera 915, top - 50) on the engine's surface. */
    static VX55ManFragment openRefractionDialog() {
        VX55ManFragment exam = VX55Settings.getInstance(null).getFragment();
        View surface = exam.getSurfaceView();
        float height = exam.getEngine().getEngineOptions().getCamera().getHeight();
        // Camera coordinates are scaled to surface pixels on a 961-wide camera. On a
        // 1922-pixel-wide surface, x 915 becomes 1830.
        float x = 915 * surface.getWidth() / 961f, y = 50 * surface.getHeight() / height;
        long now = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        TestApp.idle();
        // The tap must have opened the refraction dialog, or every later lookup would fail.
        assertTrue(exam.refractionDialog.isShowing());
        return exam;
    }

    /**
     * Reads a TextView's text inside the dialog by its id.
     */
    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
