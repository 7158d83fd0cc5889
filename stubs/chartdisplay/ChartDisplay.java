// Stand-in for the chart display (the L40 test box): answers GET /ajaxtest/testjson?cmd=...&time=0 with its JSON state.
package chartdisplay;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zalrovio.eyetest.TestCategory;
import com.zalrovio.eyetest.TestItem;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * A plain chart display on loopback. A test command puts that test on the chart; a function key
 * (arrows, yes/no, CHG, INV, RV, modes) works on the test shown. Every reply is the state of the
 * chart: the test number of the command's TestItem, and for optotype tests a row of symbols (red
 * and green sets) with their acuities.
 */
public class ChartDisplay {
    static final String[] ACUITIES = {"0.1", "0.125", "0.16", "0.2", "0.25", "0.32", "0.4", "0.5", "0.63", "0.8", "1.0", "1.25", "1.6", "2.0"};
    static final int[] CONTRASTS = {100, 50, 25, 10, 5};
    static final int[] ORIENTATIONS = {0, 15, 241};
    static final int PLATES = 6;

    private final HttpServer server;
    private final Random random = new Random(1);
    /** The queries received, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private String lastReply;

    private TestItem test = TestItem.VA_Letter;
    private int acuity, contrast, mode, inv, rg, page, eye, step, score, orientation;
    private String red = "", green = "", marks = "";

    private ChartDisplay() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ajaxtest/testjson", this::handle);
        server.start();
    }

    /** Starts a chart display on a free loopback port. */
    public static ChartDisplay start() throws IOException {
        return new ChartDisplay();
    }

    /** host:port, the value of the app's chart.display setting. */
    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized String lastReply() {
        return lastReply;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String cmd = null;
        int planche = 0;
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].equals("cmd")) cmd = kv[1];
            if (kv[0].equals("planche")) planche = Integer.parseInt(kv[1]);
        }
        String reply = answer(query, cmd, planche);
        byte[] body = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(reply == null ? 404 : 200, reply == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized String answer(String query, String cmd, int planche) {
        requests.add(query);
        TestItem item = null;
        for (TestItem t : TestItem.values()) {
            if (t.code.equals(cmd)) {
                item = t;
                break;
            }
        }
        if (item == null) return null;
        if (item.points == 0 && item != TestItem.ST_ISHIARHA) {
            key(cmd);
        } else {
            test = item;
            acuity = 4;
            contrast = inv = rg = step = score = eye = orientation = 0;
            mode = 2;
            page = planche;
            newRow();
        }
        lastReply = reply(cmd);
        return lastReply;
    }

    /** The chart's test number: the TestItem's points, 270 for the Ishihara plates. */
    private int number() {
        return test == TestItem.ST_ISHIARHA ? 270 : test.points;
    }

    private boolean grid() {
        int n = number();
        return n == 250 || n == 296 || n == 298;
    }

    private String alphabet() {
        switch (opto()) {
            case 1: return "0123456789";
            case 2: return "12345678";
            case 3: return "1234";
            case 5: return "01234";
            case 8: return "ABCDEFGHIJKLMN";
            case 9: return "ABCDEFGHIJKLMNO";
            case 13: return "ABCDEFGHIJKLM";
            default: return "CDHKNORSVZ";
        }
    }

    private int opto() {
        switch (test.code) {
            case "OCH": return 1;
            case "OLN": return 2;
            case "OSN": return 3;
            case "OFM": case "DZLREC": return 5;
            case "AU1": return 8;
            case "AU2": return 9;
            case "OIM": return 13;
            default: return 0;
        }
    }

    private String symbols(int count) {
        String letters = alphabet();
        StringBuilder s = new StringBuilder();
        for (int n = 0; n < count; n++) s.append(letters.charAt(random.nextInt(letters.length())));
        return s.toString();
    }

    private void newRow() {
        red = symbols(15);
        green = symbols(15);
        step = 0;
        marks = number() == 261 ? "C0000" : "211";
    }

    private void key(String cmd) {
        int n = number();
        switch (cmd) {
            case "UP": case "DOWN": case "UPFAST": case "DOWNFAST":
                int by = (cmd.startsWith("UP") ? 1 : -1) * (cmd.endsWith("FAST") ? 3 : 1);
                if (n == 270 || n == 294) page = Math.max(0, Math.min(PLATES - 1, page + by));
                else acuity = Math.max(0, Math.min(ACUITIES.length - 1, acuity + by));
                newRow();
                break;
            case "RIGHT": case "LEFT":
                int d = cmd.equals("RIGHT") ? 1 : -1;
                if (n == 261) eye = (eye + 3 + d) % 3;
                else contrast = Math.max(0, Math.min(CONTRASTS.length - 1, contrast + d));
                break;
            case "OUI": case "NON":
                boolean yes = cmd.equals("OUI");
                if (n == 289) {
                    page++;
                    orientation = random.nextInt(ORIENTATIONS.length);
                } else if (n == 261 || n == 288) {
                    char[] m = marks.toCharArray();
                    m[step] = n == 261 ? (yes ? '2' : '1') : (yes ? '3' : '4');
                    if (yes) score++;
                    step++;
                    if (step < m.length) m[step] = n == 261 ? 'C' : '2';
                    marks = new String(m);
                    if (step == m.length) {
                        page++;
                        newRow();
                    }
                }
                break;
            case "CHG": newRow(); break;
            case "INV": inv ^= 1; break;
            case "RV": rg ^= 1; break;
            case "MSN": mode = 0; break;
            case "MLN": mode = 1; break;
            case "M3L": mode = 3; break;
            case "M3P": mode = 6; break;
            case "MCP": mode = 4; break;
            default: break;
        }
    }

    private String reply(String cmd) {
        int n = number();
        StringBuilder j = new StringBuilder("{\"cmd\": \"" + cmd + "\", \"test\": " + n + ", \"err\": 0, \"ptime\": " + System.currentTimeMillis());
        if (grid()) {
            int rows = mode == 0 || mode == 1 ? 1 : 3, cols = mode == 0 || mode == 4 ? 1 : 5;
            boolean perRow = mode == 3 || mode == 6;
            j.append(", \"opto\": ").append(opto()).append(", \"dist\": \"6.0 m\", \"rSymbols\": \"").append(red)
                    .append("\", \"vSymbols\": \"").append(green).append("\", \"inv\": ").append(inv)
                    .append(", \"ac1\": \"").append(ACUITIES[acuity])
                    .append("\", \"ac2\": \"").append(perRow ? ACUITIES[Math.min(acuity + 1, ACUITIES.length - 1)] : "")
                    .append("\", \"ac3\": \"").append(perRow ? ACUITIES[Math.min(acuity + 2, ACUITIES.length - 1)] : "")
                    .append("\", \"rg\": ").append(rg).append(", \"mode\": ").append(mode)
                    .append(", \"maxRows\": 3, \"nbRows\": ").append(rows).append(", \"maxCols\": 5, \"nbCols\": ").append(cols)
                    .append(", \"contrast\": \"").append(CONTRASTS[contrast]).append("\"");
        } else if (n == 261) {
            j.append(", \"eye\": ").append(eye).append(", \"symbols\": \"").append(red, 0, 5).append("\", \"state\": \"").append(marks)
                    .append("\", \"score\": \"").append(score).append("\", \"acuity\": \"").append(ACUITIES[acuity]).append("\", \"distance\": \"4.0 m\"");
        } else if (n == 288) {
            j.append(", \"state\": 1, \"pages\": 16, \"row\": ").append(page + 1).append(", \"status\": \"").append(marks)
                    .append("\", \"distance\": \"1.0 m\", \"eye\": ").append(eye).append(", \"sensibility\": ").append(15 * score)
                    .append(", \"symbols\": \"").append(red, 0, 3).append("\", \"contrast\": \"").append(CONTRASTS[contrast]).append("\"");
        } else if (n == 289) {
            j.append(", \"index\": ").append(page + 1).append(", \"name\": \"B").append(page + 1).append("\", \"distance\": \"6.0 m\", \"cpd\": \"3\"")
                    .append(", \"sensibility\": \"").append(100 / CONTRASTS[contrast]).append("\", \"pages\": 20, \"orientation\": ")
                    .append(ORIENTATIONS[orientation]).append(", \"contrast\": \"").append(CONTRASTS[contrast]).append("\"");
        } else if (n == 270 || n == 294 || test.category == TestCategory.SPECIAL_TEST_PIC) {
            j.append(", \"planche\": ").append(page);
        } else {
            j.append(", \"inv\": ").append(inv);
        }
        return j.append("}").toString();
    }
}
