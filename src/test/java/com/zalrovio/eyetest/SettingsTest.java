/*
 * Drives MainActivity's Settings screen and fly-out menu under Robolectric the way a user would,
 * with touch taps and typed text. It checks the results in views, toasts, shared preferences and
 * the app's singletons. Each test starts after setUp, which clears the singletons and gives the
 * tablet a Wi-Fi MAC and two bonded Bluetooth devices. The test then starts the activity itself
 * and keeps it in the activity field that the helpers at the end read. Settings that must persist
 * are checked by dropping the VX55Settings singleton and asking for a new one.
 */
package com.zalrovio.eyetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Settings screen and the fly-out menu, driven through MainActivity's views. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Set by each test, and by restartWithPhoropter, before any helper runs; every helper reaches
     * views and preferences through it.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Reset comes first so that an earlier test's singletons and stored box address are gone
        // before the device fixtures are installed.
        TestApp.reset();
        TestApp.givenTabletWithBondedDevices();
    }

    @Test
    public void wrongKeysAreStoredAndAnsweredInvalid() {
        activity = TestApp.start();
        // The expected key follows from the Wi-Fi MAC that givenTabletWithBondedDevices sets; a
        // different MAC gives a different key.
        assertEquals("8900B80D6DBE", text(R.id.deviceKey));

        ShadowToast.reset();
        // A four-character key draws two toasts, a format warning and then the verdict, and is
        // still written to preferences as typed.
        type(R.id.finalKey, "1234");
        click(R.id.activate);
        // the format warning, then the answer
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Invalid Key", ShadowToast.getTextOfLatestToast());
        assertEquals("1234", prefs().getString("com.zalrovio.vx55.activationKey", null));

        ShadowToast.reset();
        // A key in the dashed five-group shape draws only the verdict toast, and the screen stays
        // unactivated: no check mark, the key field stays editable and the Activate button stays
        // shown.
        type(R.id.finalKey, "ABCD-EFGH-IJKL-MNOP-QRST");
        click(R.id.activate);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Invalid Key", ShadowToast.getTextOfLatestToast());
        assertFalse(LicenseManager.getInstance(activity).isActivated());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.check).getVisibility());
        assertTrue(activity.findViewById(R.id.finalKey).isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activate).getVisibility());
    }

    @Test
    public void menuSwitchesBetweenExamScreenAndSettingsBehindTheLicence() throws Exception {
        // Marks the licence as activated so the menu may leave Settings;
        // withoutLicenceTheMenuStaysOnSettings checks the opposite case.
        TestApp.beginBehindLicence();
        activity = TestApp.start();
        // The menu is the root layout's first child; it starts hidden while the exam fragment
        // starts shown.
        View menu = activity.root.getChildAt(0);
        android.app.Fragment exam = activity.getFragmentManager().findFragmentById(R.id.vx55_fragmentContainer);
        assertEquals(View.GONE, menu.getVisibility());
        assertFalse(exam.isHidden());

        click(R.id.logoButton);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // Menu rows: 2 opens Settings and hides the exam fragment, 1 greys its own label, and 0
        // returns to the exam and closes the menu.
        tapMenuRow(2);
        assertTrue(exam.isHidden());
        assertTrue(activity.findViewById(R.id.finalKey).isEnabled());
        tapMenuRow(1);
        assertEquals(android.graphics.Color.GRAY, ((TextView) ((ListView) activity.findViewById(R.id.listView)).getChildAt(1).findViewById(R.id.textView)).getCurrentTextColor());
        assertTrue(exam.isHidden());
        tapMenuRow(0);
        assertFalse(exam.isHidden());
        assertEquals(View.GONE, menu.getVisibility());

        click(R.id.logoButton);
        // Tapping row 2 twice in a row ends back on the exam screen, with the key field no longer
        // editable.
        tapMenuRow(2);
        tapMenuRow(2);
        assertFalse(exam.isHidden());
        assertFalse(activity.findViewById(R.id.finalKey).isEnabled());
    }

    @Test
    public void withoutLicenceTheMenuStaysOnSettings() {
        activity = TestApp.start();
        click(R.id.logoButton);
        // Without an activated licence, row 0 leaves the menu open and the exam fragment hidden.
        tapMenuRow(0);
        assertEquals(View.VISIBLE, activity.root.getChildAt(0).getVisibility());
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.vx55_fragmentContainer).isHidden());
    }

    @Test
    public void closingTheAppEndsTheSettingsConnectionPoll() throws Exception {
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Collects exceptions from any thread, such as a poll timer firing after destroy. The
        // previous handler is put back in finally so later tests keep normal failure reporting.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        try {
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
            // Gives background work time to run after destroy; any exception it throws lands in
            // the list.
            Thread.sleep(600);
            assertEquals(List.of(), thrown);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void tappingABondedDeviceChoosesThePhoropter() {
        activity = TestApp.start();
        ListView devices = activity.findViewById(R.id.listview);
        // Rows show name, major device class and MAC in bonding order. 0x1F00 is the uncategorised
        // major class, and 0x0704 falls under the wearable major class.
        assertEquals("VX55 : UNCATEGORIZED       00:06:66:4A:1B:2C", devices.getAdapter().getItem(0));
        assertEquals("Watch : WEARABLE       5C:F3:70:11:22:33", devices.getAdapter().getItem(1));

        // Choosing a device stores and shows its MAC, and the connection attempt fails because
        // nothing answers on that address here.
        TestApp.tap(devices.getChildAt(0));
        TestApp.idle();
        assertEquals("00:06:66:4A:1B:2C", prefs().getString("com.zalrovio.vx55.btdeviceid", null));
        assertEquals("Selected Device adress : 00:06:66:4A:1B:2C", text(R.id.textVX35));
        assertEquals("Connection Failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void testConnectionAnswersFromTheLink() throws Exception {
        activity = TestApp.start();
        // The reset button tests the link. With no device chosen it reports a failure, and after a
        // restart with the phoropter stored it reports OK.
        click(R.id.reset);
        assertEquals("Connection Failed", ShadowToast.getTextOfLatestToast());

        restartWithPhoropter();
        click(R.id.reset);
        assertEquals("Connection OK", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void connectionBoxColourFollowsTheLink() throws Exception {
        activity = TestApp.start();
        // The connection box is white while unlinked, blue (0xff44a3d5) while linked, and white
        // again after connectionLost.
        awaitBoxColour(0xffffffff);

        restartWithPhoropter();
        awaitBoxColour(0xff44a3d5);
        BluetoothLink.getInstance(activity).connectionLost();
        awaitBoxColour(0xffffffff);
    }

    @Test
    public void examOptionsAreStoredAndRefreshTheExamScreen() throws Exception {
        activity = TestApp.start();
        VX55ManFragment exam = VX55Settings.getInstance(null).getFragment();
        // Two clicks leave VA off, so the binocular VA text is hidden and the left wheel axis
        // reads 0.
        click(R.id.swVA);
        click(R.id.swVA);
        assertFalse(exam.binocularVaText.isVisible());
        assertEquals(0f, VX55ManFragment.leftWheel.getAxis().getValue(), 0f);
        // Turning on half PD, circular polarisation, VA, positive cylinder and prism shows the VA
        // text and moves the left axis to 90.
        for (int id : new int[] {R.id.swHalfPD, R.id.swCircularPolarized, R.id.swVA, R.id.swPosCyl, R.id.swPrism}) {
            click(id);
        }
        assertTrue(exam.binocularVaText.isVisible());
        assertEquals(90f, VX55ManFragment.leftWheel.getAxis().getValue(), 0f);

        // Out-of-range prism bases are clamped with a toast, so 25 becomes 20 and -3 becomes 0;
        // 7.5 is in range and is kept.
        type(R.id.swBaseLeft, "25");
        assertEquals("Max value = 20", ShadowToast.getTextOfLatestToast());
        assertEquals("20", text(R.id.swBaseLeft));
        type(R.id.swBaseRight, "-3");
        assertEquals("Min value = 0", ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(R.id.swBaseRight));
        type(R.id.swBaseRight, "7.5");
        ((Spinner) activity.findViewById(R.id.swAxisLeft)).setSelection(2);
        ((Spinner) activity.findViewById(R.id.swAxisRight)).setSelection(3);
        // Spinner positions 2 and 3 are expected back as axes 180 and 270.
        TestApp.idle();

        // Dropping the singleton makes getInstance build a new one, so the checks see what was
        // stored rather than the old object's fields.
        TestApp.set(VX55Settings.class, null, "instance", null);
        VX55Settings s = VX55Settings.getInstance(activity);
        assertTrue(s.isHalfPD() && s.isCircularPolarized() && s.isVA() && s.isPositiveCyl() && s.isPrism());
        assertEquals(20f, s.getPrismBaseLeft(), 0f);
        assertEquals(7.5f, s.getPrismBaseRight(), 0f);
        assertEquals(180f, s.getPrismAxisLeft(), 0f);
        assertEquals(270f, s.getPrismAxisRight(), 0f);
    }

    @Test
    public void lanBoxEnablesItsBoxesAndTheIdsKeepTheirRanges() throws Exception {
        activity = TestApp.start();
        View modeBox = activity.findViewById(R.id.mode_box);
        View idField = activity.findViewById(R.id.vx55Id);
        // Until the LAN box switch is on, the mode switch is disabled and its box is drawn at 30%
        // opacity.
        assertFalse(activity.findViewById(R.id.swMode).isEnabled());
        assertEquals(0.3f, modeBox.getAlpha(), 0f);

        click(R.id.swVSX);
        assertTrue(activity.findViewById(R.id.swMode).isEnabled() && activity.findViewById(R.id.swUseARKData).isEnabled());
        assertEquals(1f, modeBox.getAlpha(), 0f);
        assertEquals(1f, activity.findViewById(R.id.dataBox).getAlpha(), 0f);
        // The VX55 id field stays disabled until multi-mode is on; the LAN box switch alone is not
        // enough.
        assertFalse(idField.isEnabled());
        click(R.id.swMode);
        assertTrue(idField.isEnabled() && activity.findViewById(R.id.ChartId).isEnabled());
        assertEquals(1f, idField.getAlpha(), 0f);
        // Turning these options on must not start the exam screen's poll timer.
        assertNull(VX55Settings.getInstance(null).getFragment().connectionTimer);
        // One click each leaves ARK and LSM data off, as the final asserts expect.
        click(R.id.swUseARKData);
        click(R.id.swUseLSMData);

        // An id outside 1..4 draws a toast and is replaced by the upper bound, zero-padded to two
        // digits, so 7 becomes 04.
        type(R.id.vx55Id, "7");
        assertEquals("only values between 1 & 4 are allowed", ShadowToast.getTextOfLatestToast());
        assertEquals("04", text(R.id.vx55Id));
        type(R.id.vx55Id, "2");
        // A chart id outside 1..9 draws a toast, but the field becomes 01 rather than the bound.
        // The in-range values 2 and 3 are then stored as 02 and 03.
        type(R.id.ChartId, "12");
        assertEquals("only values between 1 & 9 are allowed", ShadowToast.getTextOfLatestToast());
        assertEquals("01", text(R.id.ChartId));
        type(R.id.ChartId, "3");

        TestApp.set(VX55Settings.class, null, "instance", null);
        VX55Settings s = VX55Settings.getInstance(activity);
        assertTrue(s.isVsxLanBoxUsed() && s.isMultiMode());
        assertFalse(s.isArkDataUsed() || s.isLsmDataUsed());
        assertEquals("02", s.getVx55Id());
        assertEquals("03", s.getChartId());
    }

    /** The phoropter chosen in Settings; the app started again connects to it. */
    private void restartWithPhoropter() throws Exception {
        // Committed before the reset so that the fresh BluetoothLink created by the new start
        // reads this MAC and connects.
        prefs().edit().putString("com.zalrovio.vx55.btdeviceid", "00:06:66:4A:1B:2C").commit();
        TestApp.reset();
        activity = TestApp.start();
        assertTrue(BluetoothLink.getInstance(activity).isConnected());
    }

    private void awaitBoxColour(int colour) throws InterruptedException {
        View box = activity.findViewById(R.id.backConnect);
        // Polls up to 100 times at 20 ms, about two seconds, and runs main-looper work each round
        // so posted updates can land. The final assert reports the colour actually seen.
        for (int n = 0; n < 100 && !(box.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) box.getBackground()).getColor() == colour); n++) {
            Thread.sleep(20);
            TestApp.idle();
        }
        assertEquals(colour, ((ColorDrawable) box.getBackground()).getColor());
    }

    /**
     * The row is a child index of the ListView, which matches the adapter position only while the
     * list is not scrolled.
     */
    private void tapMenuRow(int row) {
        ListView menu = activity.findViewById(R.id.listView);
        TestApp.tap(menu.getChildAt(row));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Setting text fires the field's listeners; idle then runs what they posted, such as toasts
     * and corrections, before the caller checks.
     */
    private void type(int id, String text) {
        EditText field = activity.findViewById(id);
        field.setText(text);
        TestApp.idle();
    }

    /**
     * Sends real touch events, so a view that is not shown fails the test instead of being
     * clicked.
     */
    private void click(int id) {
        TestApp.tap(activity.findViewById(id));
        TestApp.idle();
    }

    private android.content.SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; the file name matches the one TestApp and the app's keys use.
        return activity.getSharedPreferences("com.zalrovio.vx55", 0);
    }
}
