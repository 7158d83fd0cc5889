/*
 * Drives the exam panel and the exam report dialog by touches on the exam screen, with a TestBox
 * FTP server holding one ARK and one LSM file. start builds the box, stores the LAN box setting on
 * or off, starts the screen with the start-up fetch held, and waits for the transfers; panel opens
 * the new-patient panel and taps one of its buttons, returning the latest dialog; rows reads the
 * first row of the Ark, Lsm and Final blocks plus the patient line. The tests cover the report's
 * content, the upload with its failure and retry, resending the memorised exam, the path without a
 * box, and reset.
 */
package com.zalrovio.eyetest;

import static com.zalrovio.eyetest.ExamScreen.centre;
import static com.zalrovio.eyetest.LanBoxTest.awaitTransfers;
import static com.zalrovio.eyetest.LanBoxTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.andengine.entity.Entity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The exam panel and the exam report (J25-J27), by touches on the exam screen, against a served FTP box. */
@RunWith(RobolectricTestRunner.class)
public class ExamReportTest {
    /**
     * The first rows the report shows for the box's ARK and LSM files: right eye, PD, left eye,
     * each followed by a bar.
     */
    private static final String ARK = "-01.25  -0.50|64|-02.00  -0.75|", LSM = "-01.00  -0.25|62|-01.75  -0.50|";
    private TestBox box;
    private ExamScreen screen;
    private VX55ManFragment f;
    /**
     * Taken when the test instance is made, so tearDown can put back the zone one test changes.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        TestApp.stopExamTimer();
        box.stop();
    }

    /** The box holds an ARK and an LSM file; the app starts behind the licence check and fetches them if lanBox. */
    private void start(boolean lanBox) throws Exception {
        box = new TestBox().put("ARK/a.xml", "ark.xml", 30).put("LSM/l.xml", "lsm.xml", 10).storeSettings(lanBox);
        // Held so the fetch cannot land before the exam screen exists; awaitTransfers then lets it
        // finish before any report is read.
        screen = ExamScreen.startHeld();
        awaitTransfers();
        f = screen.fragment;
    }

    /** The new-patient button opens the exam panel, then the panel's button; returns the dialog shown last. */
    private Dialog panel(Entity button) throws Exception {
        // The new-patient button, at camera point (915, 50) with y up, opens the exam panel.
        screen.tap(915, 50);
        screen.tap(centre(button));
        return ShadowDialog.getLatestDialog();
    }

    /** The first row of the ARK, LSM and final blocks (right eye, PD, left eye), and the patient. */
    private static List<String> rows(Dialog report) {
        List<String> rows = new ArrayList<>();
        for (String block : new String[] {"Ark", "Lsm", "Final"}) {
            StringBuilder row = new StringBuilder();
            for (int cell : new int[] {1, 3, 5}) {
                // Ids are found by name, such as textArk_1_3, in the app package; cells 1, 3 and 5
                // are right eye, PD and left eye.
                row.append(text(report, report.getContext().getResources().getIdentifier("text" + block + "_1_" + cell, "id", "com.zalrovio.eyetest"))).append('|');
            }
            rows.add(row.toString());
        }
        rows.add(text(report, R.id.textPatient));
        return rows;
    }

    private File[] received() {
        return new File(box.home, "RX").listFiles();
    }

    @Test
    public void endExamShowsTheReportAndValidateSendsItToTheBoxRetryingOnFailure() throws Exception {
        ExamScreen.setting("isVA", true);
        // A zone where it is now 15:00 to 15:59, so the report's time is an afternoon one.
        int utc = java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).getHour();
        // Picks the offset that makes local time 15:xx: at UTC hour 3, floorMod(24, 24) - 12 = -12
        // gives 15; at hour 20, floorMod(7, 24) - 12 = -5 gives 15. The result stays in -12 to
        // +11, and the report regex also accepts 16 in case the hour turns.
        TimeZone.setDefault(TimeZone.getTimeZone(java.time.ZoneOffset.ofHours(Math.floorMod(15 - utc + 12, 24) - 12)));
        start(true);
        // The sphere zone tap gives +03.00 in the final row; the axis tap gives axis 1 in the
        // file.
        screen.tap(98, 450);
        screen.tap(187, 176);
        // The Letters reply puts 0.25 into VA_bino.
        screen.tapLettersOnChartDisplay();
        Dialog report = panel(f.endExamSprite);
        assertFalse(f.examMode || f.examMenuSprite.isVisible());
        assertEquals(List.of(ARK, LSM, "+03.00  -0.00|64|+00.00  -0.00|", "PATIENT ID : 00042-ANNA"), rows(report));
        assertTrue(text(report, R.id.textDate).matches("DATE : \\d{4}/\\d\\d/\\d\\d 1[56]:\\d\\d"));
        TestApp.tap(report.findViewById(R.id.cancel));
        assertFalse(report.isShowing());

        // The box refuses the file: the error dialog; Retry sends it once the box takes it.
        box.writable(false);
        // The box refuses writes, so the upload after validate fails and the error dialog follows.
        TestApp.tap(panel(f.endExamSprite).findViewById(R.id.validate));
        assertEquals("Sending report to VXBOX", text(ShadowDialog.getLatestDialog(), R.id.text_title));
        awaitTransfers();
        Dialog errors = ShadowDialog.getLatestDialog();
        assertTrue(text(errors, R.id.text_error).startsWith("Problem sending file to FTP\n"));
        assertFalse(f.previousExamText.isVisible());
        box.writable(true);
        TestApp.tap(errors.findViewById(R.id.bt_retry));
        awaitTransfers();
        assertFalse(report.isShowing());
        List<String> steps = LanBoxTest.steps();
        // Counted from the end of the step log: the three section steps sit 22 to 19 places back
        // and the last four are the upload's, so any change to the step count breaks this.
        assertEquals(List.of("Creating Ark section ...  15", "Creating VX55 section ...  20", "Creating LSM section ...  25"), steps.subList(steps.size() - 22, steps.size() - 19));
        assertEquals(List.of("Preparing export ...  70", "Connecting to FTP ...  80", "Uploading file to FTP ...  90", "Done. 100"), steps.subList(steps.size() - 4, steps.size()));

        File sent = received()[0];
        // Patient 00042, eight date digits, six time digits starting 15 or 16, then VX55 and
        // machine 01.
        assertTrue(sent.getName(), sent.getName().matches("00042_\\d{8}_1[56]\\d{4}_VX55_01\\.xml"));
        String xml = new String(Files.readAllBytes(sent.toPath()), "UTF-8");
        String flat = xml.replaceAll("\\s+", "");
        assertTrue(flat.contains("<machine_no>01</machine_no><version></version>"));
        assertTrue(flat.contains("<patient><ID>42</ID><first_name>ANNA</first_name></patient><objective_mesurement><ID>00042</ID>"));
        assertTrue(flat.contains("<ref_right><far_vision><half_far_pupil_distance>32.0</half_far_pupil_distance><sphere>3.0</sphere><cylinder>-0.0</cylinder><axis>1</axis>"));
        assertTrue(flat.contains("<VA_bino><far_vision>0.25</far_vision></VA_bino>"));
        assertTrue(flat.contains("</subjective_mesurement><LSM_mesurement><ID>00042</ID>"));
        // The memorised exam is the sent file with its line breaks removed.
        assertEquals(xml.replace("\n", "").replace("\r", ""), VX55Settings.getInstance(null).getPreviousExam());
        assertTrue(VX55Settings.getInstance(null).isPreviousSession() && f.previousExamText.isVisible());
    }

    @Test
    public void preExamShowsTheMemorisedReportAgainAndResendsIt() throws Exception {
        start(true);
        screen.tap(98, 450);
        panel(f.preExamSprite);
        // Nothing is memorised yet, so only the toast shows.
        assertEquals("No exam memorised.", ShadowToast.getTextOfLatestToast());
        // The touch goes on to the overlay, which closes the panel.
        assertFalse(f.examMode || f.examMenuSprite.isVisible());
        Dialog report = panel(f.endExamSprite);
        assertEquals(List.of(ARK, LSM, "+03.00  -0.00|64|+00.00  -0.00|", "PATIENT ID : 00042-ANNA"), rows(report));
        TestApp.tap(report.findViewById(R.id.validate));
        awaitTransfers();
        File sent = received()[0];
        String first = new String(Files.readAllBytes(sent.toPath()), "UTF-8");
        // Deleted so the next received()[0] is the resent file.
        sent.delete();

        // The memorised exam reopens the same dialog instance the end-exam button showed.
        assertEquals(report, panel(f.preExamSprite));
        assertTrue(report.isShowing());
        // Read back from the memorised text: the same values, each eye on its side.
        assertEquals(List.of(ARK, LSM, "+03.00  +0.00|64|+00.00  +0.00|", "PATIENT ID : 00042-ANNA"), rows(report));
        TestApp.tap(report.findViewById(R.id.validate));
        awaitTransfers();
        sent = received()[0];
        assertTrue(sent.getName(), sent.getName().matches("00042_\\d{8}_\\d{6}_VX55_01\\.xml"));
        String again = new String(Files.readAllBytes(sent.toPath()), "UTF-8");
        // The memorised one-line text with its line breaks put back (the ASCII transfer stores them as \n).
        assertTrue(again.contains("<optic>\n    <optometry>\n        <compagny>"));
        // Compared without whitespace, as the resent file's layout differs from the first.
        assertEquals(first.replaceAll("\\s+", ""), again.replaceAll("\\s+", ""));
    }

    @Test
    public void withoutTheLanBoxValidateClosesAndMemorisesNothingOnTheBox() throws Exception {
        start(false);
        Dialog report = panel(f.endExamSprite);
        // Without the box the ARK and LSM rows show N/A and the patient is UNKNOWN; the final row
        // keeps PD 64.
        assertEquals(List.of("  N/A    N/A |N/A|  N/A    N/A |", "  N/A    N/A |N/A|  N/A    N/A |", "+00.00  -0.00|64|+00.00  -0.00|", "PATIENT ID : UNKNOWN"), rows(report));
        TestApp.tap(report.findViewById(R.id.validate));
        // No transfer is started, so idling the main looper is enough.
        TestApp.idle();
        assertFalse(report.isShowing());
        assertEquals(0, received().length);
        assertTrue(VX55Settings.getInstance(null).isPreviousSession() && f.previousExamText.isVisible());
    }

    @Test
    public void newPatientOpensAndClosesThePanelAndResetLeavesExamMode() throws Exception {
        start(true);
        screen.tap(915, 50);
        assertTrue(f.examMode && f.examMenuSprite.isVisible());
        screen.tap(915, 50);
        assertFalse(f.examMode || f.examMenuSprite.isVisible());
        // The panel's reset button leaves exam mode and hides the previous-exam text.
        panel(f.resetButtonSprite);
        assertFalse(f.examMode || f.examMenuSprite.isVisible() || f.previousExamText.isVisible());
        LanBoxTest.openRefractionDialog();
        // After reset the refraction dialog shows neither ARK nor LSM data.
        assertEquals(List.of("Not Available", "Not Available"), List.of(f.arkButton.getText().toString(), f.lsmButton.getText().toString()));
    }
}
