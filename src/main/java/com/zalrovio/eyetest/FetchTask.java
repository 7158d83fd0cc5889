/*
 * Builds a test command URL from the chart settings and the chosen test, then, on a background
 * thread, either downloads the JSON reply over HTTP or, in simulation mode, picks a canned JSON
 * string for that test. setTestType must be called before execute, because fetchContent reads
 * testType for the URL, the fixture switch and the default reply. The string returned by
 * doInBackground reaches onPostExecute on the UI thread, which passes it to the host's
 * renderResult; after a failed download that string is empty.
 */
package com.zalrovio.eyetest;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

// 向测试盒发送命令并取回 JSON 结果的后台任务
class FetchTask extends AsyncTask<Void, Void, String> {
	/**
	 * Receives the finished result; it is set once in the constructor and never reassigned.
	 */
	final ChartRenderer host;
	/**
	 * Must be non-null when the task runs, since fetchContent dereferences it for the command
	 * code, and a switch on a null enum throws NullPointerException.
	 */
	TestItem testType;

	FetchTask(ChartRenderer host) {
		this.host = host;
	}

	/**
	 * Returns the raw JSON text, or the empty string when the download throws IOException, in
	 * which case the success log line is skipped too.
	 */
	protected String fetchContent(Void... voids) {
		// 后台执行耗时操作
		String result = "";

		try {
			String url;
			// The system property chart.display (host:port) points both addresses elsewhere.

			if (VX55Settings.getInstance(null).isVsxLanBoxUsed()) {
				// Single mode always addresses chart 1, and multi mode uses the configured chart
				// id, with 0 treated as 1. For example, id 3 in multi mode gives addr 237, while
				// the same id in single mode still gives 235.
				int chartNumber = 1;
				// A non-numeric chart id makes parseInt throw NumberFormatException, which the
				// IOException handler below does not catch.
				int chartId = Integer.parseInt(VX55Settings.getInstance(null)
						.getChartId());
				if (chartId == 0)
					chartId = 1;
				if (VX55Settings.getInstance(null).isMultiMode())
					chartNumber = chartId;
				// The computed value becomes the zero-padded last part of the default host. It is
				// ignored when the chart.display property is set, because the property replaces
				// the whole host:port.
				int addr = 234 + chartNumber;

				// The %s placeholder is filled with the test's command code, and time=0 is sent
				// unchanged.
				url = String
						.format(
								"http://" + System.getProperty("chart.display", "192.168.42."
										+ String.format("%03d", addr)
										+ ":8070") + "/ajaxtest/testjson?cmd=%s&time=0",
								testType.code);

				// Only the ISH command gets the extra planche=1 parameter, appended the same way
				// in both branches.
				if (testType.code.equals("ISH"))
					url += "&planche=1";
			} else {
				// Without the LAN box there is no chart number, so one fixed default host:port is
				// used.
				url = String.format(
						"http://" + System.getProperty("chart.display", "192.168.2.1:8070") + "/ajaxtest/testjson?cmd=%s&time=0",
						testType.code);

				if (testType.code.equals("ISH"))
					url += "&planche=1";
			}

			// The URL is built and logged even in simulation mode, where it is never requested.
			Log.i("L40", "Send Command : " + url);

			// 模拟模式：不联网，返回预置的 JSON 响应
			if (VX55Settings.getInstance(null).isSimulationMode()) {
				String fixture = "";
				// Each listed test gets a fixed sample reply with its own command and fields, and
				// every other test falls through to the default.
				switch (testType) {
				case VA_Letter:
					fixture = "{\"opto\": 0, \"dist\": \"6.0 m\", \"rSymbols\": \"DCZBOZPXHUHBCUZ\", \"ptime\": 1400823626085.887, \"test\": 250, \"inv\": 0, \"cmd\": \"OAL\", \"vSymbols\": \"UHATSKUEBXHCTFU\", \"ac3\": \"\", \"ac2\": \"\", \"ac1\": \"0.24\", \"rg\": 0, \"mode\": 2, \"maxRows\": 3, \"nbCols\": 4, \"maxCols\": 5, \"nbRows\": 3, \"err\": 0, \"contrast\": \"100\"}";
					break;

				case VA_Number:
					fixture = "{\"opto\": 1, \"dist\": \"6.0 m\", \"rSymbols\": \"369244370295873\", \"ptime\": 1400823880539.241, \"test\": 250, \"inv\": 0, \"cmd\": \"OCH\", \"vSymbols\": \"604899703672853\", \"ac3\": \"\", \"ac2\": \"\", \"ac1\": \"0.24\", \"rg\": 0, \"mode\": 2, \"maxRows\": 3, \"nbCols\": 4, \"maxCols\": 5, \"nbRows\": 3, \"err\": 0, \"contrast\": \"100\"}";
					break;

				case VA_Snelen:
					fixture = "{\"opto\": 3, \"dist\": \"6.0 m\", \"rSymbols\": \"231234124134134\", \"ptime\": 1400823925550.343, \"test\": 250, \"inv\": 0, \"cmd\": \"OSN\", \"vSymbols\": \"321421421341324\", \"ac3\": \"\", \"ac2\": \"\", \"ac1\": \"0.24\", \"rg\": 0, \"mode\": 2, \"maxRows\": 3, \"nbCols\": 4, \"maxCols\": 5, \"nbRows\": 3, \"err\": 0, \"contrast\": \"100\"}";
					break;

				case VA_Landolt:
					fixture = "{\"opto\": 2, \"dist\": \"6.0 m\", \"rSymbols\": \"152768271465843\", \"ptime\": 1400823954219.7622, \"test\": 250, \"inv\": 0, \"cmd\": \"OLN\", \"vSymbols\": \"562434568282567\", \"ac3\": \"\", \"ac2\": \"\", \"ac1\": \"0.24\", \"rg\": 0, \"mode\": 2, \"maxRows\": 3, \"nbCols\": 4, \"maxCols\": 5, \"nbRows\": 3, \"err\": 0, \"contrast\": \"100\"}";
					break;

				case VA_Image:
					fixture = "{\"maxCols\":1, \"opto\":13, \"inv\":0, \"rSymbols\":\"MFDGADLJKMJIAHL\", \"ac1\":\"0.6\", \"vSymbols\": \"JEDBHMJICLBGFEJ\", \"ptime\": 1455032520448.0288, \"contrast\": \"100\", \"maxRows\": 1,\"nbCols\":1, \"test\": 250, \"err\":0, \"dist\" : \"5.0 m\", \"cmd\": \"OIM\", \"mode\": 0, \"ac3\": \"\", \"nbRows\":1, \"rg\" : 0, \"ac2\" : \"\"}";
					break;

				case VA_Geom:
					fixture = "{\"opto\": 5, \"dist\": \"6.0 m\", \"rSymbols\": \"403140140343014\", \"ptime\": 1400824016914.1282, \"test\": 250, \"inv\": 0, \"cmd\": \"OFM\", \"vSymbols\": \"130413013403403\", \"ac3\": \"\", \"ac2\": \"\", \"ac1\": \"0.24\", \"rg\": 0, \"mode\": 2, \"maxRows\": 3, \"nbCols\": 4, \"maxCols\": 5, \"nbRows\": 3, \"err\": 0, \"contrast\": \"100\"}";
					break;

				case VA_Arabe:
					fixture = "{\"opto\": 8, \"dist\": \"6.0 m\", \"rSymbols\": \"MENLHCHIKJFNBLK\", \"ptime\": 1400824038087.995, \"test\": 250, \"inv\": 0, \"cmd\": \"AU1\", \"vSymbols\": \"AJHFDKGJLNDHBAG\", \"ac3\": \"\", \"ac2\": \"\", \"ac1\": \"0.24\", \"rg\": 0, \"mode\": 2, \"maxRows\": 3, \"nbCols\": 4, \"maxCols\": 5, \"nbRows\": 3, \"err\": 0, \"contrast\": \"100\"}";
					break;

				case VA_Hebreu:
					fixture = "{\"opto\": 9, \"dist\": \"6.0 m\", \"rSymbols\": \"IGFLJHKBFLBADMC\", \"ptime\": 1400824066238.3472, \"test\": 250, \"inv\": 0, \"cmd\": \"AU2\", \"vSymbols\": \"ABJLGFLADCMAHNB\", \"ac3\": \"\", \"ac2\": \"\", \"ac1\": \"0.24\", \"rg\": 0, \"mode\": 2, \"maxRows\": 3, \"nbCols\": 4, \"maxCols\": 5, \"nbRows\": 3, \"err\": 0, \"contrast\": \"100\"}";
					break;

				case ST_BINOPOLA:
					fixture = "{\"dist\": \"5.0 m\", \"nbRows\": 3, \"test\": 298, \"maxRows\": 3, \"maxCols\": 5,\"ac1\":\"0.79\", \"nbCols\":5, \"mode\":2, \"rSymbols\":\"UXKORFUZKVNVBXT\", \"vSymbols\": \"NABDSRVNEZZFTRE\", \"opto\":0, \"cmd\":\"ACP\", \"rg\": 0, \"contrast\": \"100\",\"ptime\":145097436,\"err\":0}";
					break;

				case ST_REGAN:
					fixture = "{\"index\": 1, \"err\": 0, \"name\": \"B1\", \"ptime\": 1400825314114.755, \"distance\": \"6.0 m\", \"cmd\": \"REG\", \"cpd\": \"3\", \"test\": 289, \"sensibility\": \"10\", \"pages\": 20, \"contrast\": \"10\", \"orientation\": 15}";
					break;

				case ST_ETDRS:
					fixture = "{\"distance\": \"4.0 m\", \"eye\": 1, \"err\": 0, \"ptime\": 1400825267403.99, \"cmd\": \"EDRSG\", \"symbols\": \"ZRKDC\", \"state\": \"C0000\", \"score\": \"0\", \"test\": 261, \"acuity\": \"0.025\"}";
					break;

				case ST_DIDACT:
					fixture = "{\"err\":0, \"cmd\": \"PIC\", \"ptime\" : 1455109661604.9067, \"test\" : 260, \"planche\" : 0}";
					break;

				case ST_ISHIARHA:
					fixture = "{\"category\": 0, \"ptime\": 1400825391548.838, \"err\": 0, \"planche\": 1, \"cmd\": \"ISH\", \"test\": 270}";
					break;

				case ST_DAZZLE_HALO:
					fixture = "{\"ptime\": 1454933469710.2283, \"err\":0, \"test\":295, \"lightStatus\":103, \"cmd\":\"DZLHAL\", \"mode\":\"100\"}";
					break;

				case ST_DAZZLE_RECUP:
					fixture = "{\"nbCols\":1, \"ptime\":1454934447977.752, \"maxRows\":1,\"maxCols\":1,\"err\": 0, \"mode\": 0, \"rSymbols\": \"04130\", \"step\":100, \"nbRows\":1, \"test\":296, \"opto\":5, \"cmd\":\"DZLREC\", \"ac3\":\"\", \"ac2\":\"\", \"ac1\": \"20/50\"}";
					break;

				case ST_DAZZLE_DRIVER:
					fixture = "{\"lightStatus\":0, \"cmd\": \"DZLDRV\", \"ptime\": 1454935165783.0764, \"err\":0, \"test\":297}";
					break;

				case ST_PASKAL:
					fixture = "{\"category\": 0, \"ptime\": 1400825391548.838, \"err\": 0 ,\"planche\": 0, \"cmd\": \"PSKL3D\",  \"test\": 294}";
					break;

				case ST_PELLI_ROBSON:
					fixture = "{\"status\": \"211\", \"distance\": \"1.0 m\", \"eye\": 0, \"err\": 0, \"ptime\": 1400825351009.1418, \"cmd\": \"PEL\", \"acuity\": \"\", \"symbols\": \"HSZ\", \"state\": 1, \"test\": 288, \"sensibility\": \"0\", \"pages\": 16, \"contrast\": \"100\", \"row\": 1}";
					break;

				// Builds a minimal reply from the test itself. For example, points 250 and code X
				// give {"test": 250, "cmd": "X", "err": 0, "ptime": ...}.
				default:
					fixture = "{\"test\": " + testType.points + ", "
							+ "\"cmd\": " + "\"" + testType.code + "\", "
							+ "\"err\": " + "0, " + "\"ptime\": "
							+ "1400825431370.471}";
				}

				result = fixture;
			} else {
				// This is the only network path, and an IOException here leaves result as the
				// empty string.
				result = new Downloader().downloadText(url);
			}

			Log.i("L40", "Fetched content of URL :" + result);

		} catch (IOException e) {
			Log.e("L40", "Failed to fetch URL: ", e);
		}

		return result;
	}

	/**
	 * Call this before execute, because doInBackground reads the field when the task starts.
	 */
	public void setTestType(TestItem testType) {
		this.testType = testType;
	}

	// fetchContent 返回之后，后台任务结束，任务结果交付给 UI 线程
	protected void deliverResult(String jsonString) {
		// Reached through onPostExecute, so renderResult runs on the UI thread, and it also
		// receives the empty string after a failed fetch.
		host.renderResult(jsonString);
	}

	@Override
	protected String doInBackground(Void... params) {
		// Runs off the UI thread; fetchContent does not use the params.
		return fetchContent(params);
	}

	@Override
	protected void onPostExecute(String jsonString) {
		// AsyncTask calls this on the UI thread with doInBackground's return value.
		deliverResult(jsonString);
	}
};
