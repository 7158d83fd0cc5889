/*
 * Drives the L40 chart panel that sits behind the licence check against a ChartDisplay server on
 * loopback, whose address reaches the app through the chart.display system property. setUp resets
 * the app, starts the display, makes paused AsyncTasks run inline and only then starts
 * MainActivity, so every tap finishes its request and page before the next assertion. Helpers tap
 * a view or tab and return the HTML last loaded into l40WebView, read the last query the display
 * recorded, and reach the click SoundPool by reflection. The tests check the commands sent, the
 * pages drawn, the pad layout per test, red/green re-rendering, VA acuity on the exam screen, and
 * that linked assets exist.
 */
package com.zalrovio.eyetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import chartdisplay.ChartDisplay;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The L40 panel behind the licence check, talking to the chart display stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class ChartDisplayTest {
    /**
     * Started fresh in each setUp; its requests list holds each query string received, in order,
     * which lastRequest and the final count read.
     */
    private ChartDisplay display;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        display = ChartDisplay.start();
        System.setProperty("chart.display", display.address());
        // Runs AsyncTask work on the calling thread, so the exchange with the display and the page
        // load it triggers are done when tap returns; without it the asserts would see the
        // previous page.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        TestApp.beginBehindLicence();
        // Started last, after the property is set and the executor replaced, so the panel's first
        // tap already goes to this display.
        activity = TestApp.start();
    }

    @After
    public void tearDown() {
        // No TestApp.reset here; the next setUp does it before starting a new display.
        TestApp.stopExamTimer();
        display.stop();
        System.clearProperty("chart.display");
    }

    private void tap(View view) {
        TestApp.tap(view);
    }

    /**
     * Returns the data of the last loadDataWithBaseURL; if a tap loads nothing new, that is still
     * the earlier page.
     */
    private String tap(int id) {
        tap(activity.findViewById(id));
        return shadowOf((WebView) activity.findViewById(R.id.l40WebView)).getLastLoadDataWithBaseURL().data;
    }

    private void tab(int index) {
        // The index is the tab's position in the TabWidget, 0 to 3 in these tests, in the same
        // order as the tab containers listed in the last test.
        tap(((TabHost) activity.findViewById(R.id.tabHost)).getTabWidget().getChildTabViewAt(index));
    }

    private String lastRequest() {
        // Assumes the display has recorded at least one request; with none, get(-1) throws.
        return display.requests.get(display.requests.size() - 1);
    }

    private SoundPool clickPool() throws Exception {
        // The SoundPool is private to ClickSound, so it is read by reflection from the shared
        // instance to let its shadow report which resource played.
        Field field = ClickSound.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        return (SoundPool) field.get(ClickSound.instance);
    }

    @Test
    public void testButtonOnEachTabPlaysClickSendsCommandAndShowsChart() throws Exception {
        // Each row is tab index, button id, the query the display must receive, and a fragment the
        // page must contain; for example tab 0 with Letters must send cmd=OAL&time=0 and show a
        // 0.25 acuity cell.
        Object[][] taps = {
                {0, R.id.L40_bt_letter, "cmd=OAL&time=0", "<td rowspan=\"3\" class=\"td_acuity\">0.25</td>"},
                {0, R.id.L40_bt_etdrs, "cmd=EDRSG&time=0", "src=\"assets/yellow_circle.png\""},
                {1, R.id.L40_bt_amsler, "cmd=AMSLR&time=0", "src=\"large/amsler_large.png\""},
                {2, R.id.L40_bt_regan, "cmd=REG&time=0", "src=\"assets/wheele_90.png\""},
                {2, R.id.L40_bt_pelli_robson, "cmd=PEL&time=0", "Test Pelirobson"},
                {2, R.id.L40_bt_ishiarha, "cmd=ISH&time=0&planche=1", "src=\"ishihara/p1.png\""},
                {2, R.id.L40_bt_paskal, "cmd=PSKL3D&time=0", "src=\"images3d/Paskal0.png\""},
                {3, R.id.L40_bt_mkh01, "cmd=MKH01&time=0", "src=\"large/mkh01_large.png\""}};
        for (Object[] step : taps) {
            tab((Integer) step[0]);
            // Cleared before each tap so wasResourcePlayed reflects only this button's click, not
            // one from an earlier row or tab switch.
            shadowOf(clickPool()).clearPlayed();
            String page = tap((Integer) step[1]);
            assertTrue(shadowOf(clickPool()).wasResourcePlayed(R.raw.click));
            assertEquals(step[2], lastRequest());
            assertTrue(page, page.contains((String) step[3]));
        }
        tab(0);
        String grid = tap(R.id.L40_bt_letter);
        // The grid must start with the first two red symbols of the display's JSON reply as
        // adjacent cells, so rSymbols "AB…" must appear as "<td>A</td> \n<td>B</td>".
        String red = new JSONObject(display.lastReply()).getString("rSymbols");
        assertTrue(grid.contains("<td>" + red.charAt(0) + "</td> \n<td>" + red.charAt(1) + "</td>"));

        // With the display stopped the request fails and the page holds only the retry message.
        display.stop();
        assertEquals("No connection with chart display, please retry", tap(R.id.L40_bt_number));

        // A display that answers half a reply, then 204 No Content: the screen keeps the message.
        int[] status = {200};
        HttpServer odd = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        odd.createContext("/", exchange -> {
            // With 200 the header promises 10 bytes and the body is the 10-character object
            // missing its closing brace; with 204, -1 means no body at all.
            exchange.sendResponseHeaders(status[0], status[0] == 204 ? -1 : 10);
            exchange.getResponseBody().write(status[0] == 204 ? new byte[0] : "{\"test\": 2".getBytes());
            exchange.close();
        });
        odd.start();
        // Port 0 let the system pick a free port, read back from getAddress for the property.
        System.setProperty("chart.display", "127.0.0.1:" + odd.getAddress().getPort());
        try {
            assertEquals("No connection with chart display, please retry", tap(R.id.L40_bt_letter));
            // status is a one-element array so the handler lambda sees this change on the next
            // request.
            status[0] = 204;
            assertEquals("No connection with chart display, please retry", tap(R.id.L40_bt_letter));
        } finally {
            // Stopped in finally so the port is freed even when an assertion fails.
            odd.stop(0);
        }
    }

    private boolean shown(int id) {
        return activity.findViewById(id).isShown();
    }

    private String label(int id) {
        TextView label = activity.findViewById(id);
        // Hidden labels give null, so the joined string shows "null" in their place, as in "Group
        // Image null" where text3 is hidden.
        return label.isShown() ? label.getText().toString() : null;
    }

    @Test
    public void padTakesTheLayoutOfEachTestAndItsKeysSendTheirCommands() {
        tap(R.id.L40_bt_letter);
        assertTrue(activity.findViewById(R.id.L40_bt_Fct5).isEnabled() && shown(R.id.l40_va_upfast) && !shown(R.id.L40_bt_yes));
        assertEquals("VA C % VAF", label(R.id.text1) + " " + label(R.id.text2) + " " + label(R.id.text3));
        // In the Letters layout the up key moves acuity from 0.25 to 0.32.
        assertTrue(tap(R.id.l40_va_up).contains("class=\"td_acuity\">0.32</td>"));
        assertEquals("cmd=UP&time=0", lastRequest());
        assertTrue(tap(R.id.L40_bt_Fct7).contains("<td rowspan=\"1\" class=\"td_acuity\">0.4</td>"));
        assertEquals("cmd=M3L&time=0", lastRequest());
        tap(R.id.L40_bt_Fct11);
        assertEquals("cmd=INV&time=0", lastRequest());

        tap(R.id.L40_bt_etdrs);
        // ETDRS swaps the pad: yes/no and the c keys appear, the VA keys and the labels go, Fct12
        // becomes enabled and Fct5 disabled.
        assertTrue(shown(R.id.L40_bt_yes) && shown(R.id.l40_c_up) && !shown(R.id.l40_va_up) && !shown(R.id.text1));
        assertTrue(activity.findViewById(R.id.L40_bt_Fct12).isEnabled() && !activity.findViewById(R.id.L40_bt_Fct5).isEnabled());
        assertTrue(tap(R.id.L40_bt_yes).contains("s1_icon\" src=\"assets/green_circle.png\""));
        assertTrue(tap(R.id.L40_bt_no).contains("s2_icon\" src=\"assets/red_circle.png\""));
        assertEquals("cmd=NON&time=0", lastRequest());
        tap(R.id.l40_c_up);
        assertEquals("cmd=RIGHT&time=0", lastRequest());
        assertTrue(shown(R.id.L40_bt_no));

        tab(2);
        tap(R.id.L40_bt_ishiarha);
        assertEquals("Group Image null", label(R.id.text1) + " " + label(R.id.text2) + " " + label(R.id.text3));
        // On Ishihara the up key moves from plate p1 to p2.
        assertTrue(tap(R.id.l40_va_up).contains("src=\"ishihara/p2.png\""));
        tap(R.id.L40_bt_dazzle_halo);
        assertTrue(tap(R.id.l40_c_dn).contains("src=\"large/dazzle_halo_left.png\""));
        assertEquals("cmd=LEFT&time=0", lastRequest());
    }

    @Test
    public void redGreenInThePageRerendersTheLastReplyWithTheOtherSymbols() throws Exception {
        tap(R.id.L40_bt_letter);
        String page = tap(R.id.L40_bt_Fct9);
        assertEquals("cmd=RV&time=0", lastRequest());
        assertTrue(page.contains("onClick=\"AndroidCode.selectRedGreen(1);\""));
        JSONObject reply = new JSONObject(display.lastReply());
        // replaceAll puts "</td> \n<td>" after every character but the last, so first five symbols
        // "ABCDE" become "<td>A</td> \n<td>B</td> …\n<td>E</td>", the page's cell layout.
        String red = "<td>" + reply.getString("rSymbols").substring(0, 5).replaceAll("(.)(?!$)", "$1</td> \n<td>") + "</td>";
        String green = "<td>" + reply.getString("vSymbols").substring(0, 5).replaceAll("(.)(?!$)", "$1</td> \n<td>") + "</td>";
        assertTrue(page.contains(red));

        WebView web = activity.findViewById(R.id.l40WebView);
        // Fetched under the name AndroidCode, the one the page's onClick handler calls.
        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("AndroidCode");
        // Saved so the last assert can show that switching colour redraws the stored reply without
        // asking the display again.
        int requests = display.requests.size();
        fromPage(() -> bridge.selectRedGreen(1));
        page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains(green) && !page.contains(red));
        assertTrue(page.contains("onyx-affirmative active"));
        fromPage(() -> bridge.selectRedGreen(0));
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(red));
        assertEquals(requests, display.requests.size());
    }

    /** A call from the page: the WebView runs it on its own thread, "JavaBridge"; then the UI thread runs what it posted. */
    private static void fromPage(Runnable call) throws InterruptedException {
        // join waits for the bridge call; TestApp.idle then runs what it posted to the UI thread,
        // so the page read next is current.
        Thread bridge = new Thread(call, "JavaBridge");
        bridge.start();
        bridge.join();
        TestApp.idle();
    }

    @Test
    public void inVaModeTheAcuityOfTheReplyReachesTheExamScreen() throws Exception {
        // A reply with VA off hides the VA texts; the first reply after VA is on lands all the same.
        tap(R.id.L40_bt_letter);
        // Logo menu, third entry, the VA switch, the same entry and the logo again: VA is turned
        // on in the settings and the exam screen is back, as the assert below checks.
        tap(activity.findViewById(R.id.logoButton));
        ListView menu = activity.findViewById(R.id.listView);
        tap(menu.getChildAt(2));
        tap(activity.findViewById(R.id.swVA));
        tap(menu.getChildAt(2));
        tap(activity.findViewById(R.id.logoButton));
        VX55ManFragment exam = VX55Settings.getInstance(null).getFragment();
        assertTrue(VX55Settings.getInstance(null).isVA() && exam.isVisible());

        tap(R.id.L40_bt_letter);
        // The Letters reply now reaches the exam screen as binocular acuity 0.25; the fast-up key
        // takes it to 0.5.
        assertEquals("0.25", exam.binocularAcuity.getValue().toString());
        tap(R.id.l40_va_upfast);
        assertEquals("0.5", exam.binocularAcuity.getValue().toString());
        assertTrue(exam.acuityHeader.isActive() && exam.binocularAcuity.isActive());
    }

    /** Opens every stylesheet and picture the page links, as the WebView does from its asset base. */
    private void assertLinksOpen(String page) throws Exception {
        // Captures the quoted value of every href or src attribute; each is opened from the app's
        // assets and closed, so a missing file throws.
        Matcher link = Pattern.compile("(?:href|src)=\"([^\"]+)\"").matcher(page);
        int links = 0;
        for (; link.find(); links++) {
            activity.getAssets().open(link.group(1)).close();
        }
        // At least four links are required, so a page that lost its stylesheet or pictures fails,
        // with the page as the message.
        assertTrue(page, links >= 4);
    }

    @Test
    public void everyPageOfEveryTestLinksFilesTheAppCarries() throws Exception {
        int[] tabs = {R.id.visual_acuity, R.id.special_tests_1, R.id.special_tests_2, R.id.special_tests_3};
        // Pad keys tried after each test button; only those shown and enabled are tapped.
        int[] keys = {R.id.L40_bt_Fct11, R.id.l40_va_up, R.id.l40_c_up, R.id.l40_c_dn, R.id.L40_bt_yes};
        for (int n = 0; n < tabs.length; n++) {
            tab(n);
            ViewGroup buttons = activity.findViewById(tabs[n]);
            for (int b = 0; b < buttons.getChildCount(); b++) {
                assertLinksOpen(tap(buttons.getChildAt(b).getId()));
                for (int key : keys) {
                    View view = activity.findViewById(key);
                    if (view.isShown() && view.isEnabled()) assertLinksOpen(tap(key));
                }
            }
        }
        // Counts the requests whose command is not INV, UP, RIGHT, LEFT or OUI; any button or key
        // added or removed changes the expected 51.
        assertEquals(51, display.requests.stream().filter(q -> !q.matches("cmd=(INV|UP|RIGHT|LEFT|OUI)&.*")).count());
    }
}
