/*
 * Turns a JSON status string that describes what the chart display is showing into an HTML page
 * and loads it into an Android WebView, and starts data fetches for a chosen test. renderResult
 * parses the JSON and picks a layout from the numeric "test" field: dedicated layouts for a few
 * codes, one large image for most others, and a symbol grid for 0xfa, 0x12a and 0x128. In the
 * grid, symbolHtml turns each character into text or an image tag according to the "opto" value,
 * and the acuity strings also drive the acuity widgets of the VX55Settings fragment. The colour
 * mode and the row-shown flags live in this renderer between calls. attachWebView must run before
 * rendering so the page has a WebView and the "AndroidCode" bridge its R/G buttons call.
 */
package com.zalrovio.eyetest;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared through getInstance; all state below persists across renderResult calls on that one
 * object.
 */
public class ChartRenderer {
			
	/**
	 * Raw JSON text of the latest renderResult call, stored before parsing, so it also holds empty
	 * or unparsable input.
	 */
	String lastResult = "";
	/**
	 * This class only ever sets these three flags to true, when grid rows 0, 1 and 2 are rendered;
	 * they are public, so other code may read or clear them.
	 */
	public boolean firstRowShown = false;
	public boolean secondRowShown = false;
	public boolean thirdRowShown = false;
	
	
	/**
	 * Selects which symbol string the grid shows when the red/green option is on, and which R/G
	 * button carries the "active" class; starts as RED.
	 */
	ColorOption colorMode = ColorOption.RED;	
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static ChartRenderer instance;
	/**
	 * In the shown code only used to look up the LicenseManager in runTest.
	 */
	private Context context;
	/**
	 * Set by attachWebView; renderResult writes every page into this view.
	 */
	private WebView webView;

	public ChartRenderer(Context context) {
		this.context = context;
	}

	/**
	 * The Context passed on the first call is the one kept; later arguments are ignored once the
	 * instance exists.
	 */
	public static ChartRenderer getInstance(Context c) {
		if (instance == null) {
			instance = new ChartRenderer(c);
		}
		return instance;
	}
	
	/**
	 * Maps a status character from the Pelirobson "status" string to a circle icon name: '1' grey,
	 * '2' yellow, '3' green, '4' red; any other character also gives grey_circle.
	 */
	private String pelirobsonCircleName(char ch) {
		String res = "grey_circle";
		switch(ch) {
			case '1':
				res = "grey_circle";
				break;
			case '2':
				res = "yellow_circle";
				break;
			case '3':
				res = "green_circle";
				break;
			case '4':
				res = "red_circle";
				break;
		}
		return res;
	}
	
	/**
	 * Maps a state character from the ETDRS "state" string to a circle icon name: '0' grey, '1'
	 * red, '2' green, 'C' yellow; any other character gives grey_circle.
	 */
	private String circleIconName(char ch) {
		String res = "grey_circle";
		switch(ch) {
			case '0':
				res = "grey_circle";
				break;
			case '1':
				res = "red_circle";
				break;
			case '2':
				res = "green_circle";
				break;
			case 'C':
				res = "yellow_circle";
				break;
		}
		return res;	
	}
	
	// Builds the html for one chart symbol in the given display mode
	private String symbolHtml(String symbols, int index, int mode) {
		String word = "";
		// The caller must pass index below symbols.length(): substring and charAt throw
		// StringIndexOutOfBoundsException otherwise, and renderResult only catches JSONException.
		// mode is the "opto" value from the JSON.
		switch(mode) {
			case 5:
				// Image file name is a prefix plus the encoded character, e.g. symbols "ABC",
				// index 1, mode 2 gives src="landolt_cB.png"; modes 5 and 3 work the same with
				// prefixes "F" and "snellen_e".
				word = "<img src=\"" + "F" + TextUtils.htmlEncode(symbols.substring(index,index+1)) + ".png\"  width=\"40px\" , height=\"40px\">" ;
				break;
			case 2:
				word = "<img src=\"" + "landolt_c" + TextUtils.htmlEncode(symbols.substring(index,index+1)) + ".png\"  width=\"40px\" , height=\"40px\">" ;
				break;
			case 3:	
				word = "<img src=\"" + "snellen_e" + TextUtils.htmlEncode(symbols.substring(index,index+1)) + ".png\"  width=\"40px\" , height=\"40px\">" ;
				break;
			case 13:
				// Letters 'A' to 'M' pick a picture; any other character falls back to cheval.jpg.
				// The "sender" class sizes these images through the stylesheets instead of fixed
				// width attributes.
				String imgString13 = "<img src=\"" + "l29_";
				switch(symbols.charAt(index)) { 
					case 'A': imgString13 += "boat.jpg"; break;
					case 'B': imgString13 += "cat.jpg"; break;
					case 'C': imgString13 += "duck.jpg"; break;
					case 'D': imgString13 += "flower.jpg"; break;
					case 'E': imgString13 += "house.jpg"; break;
					case 'F': imgString13 += "man.jpg"; break;
					case 'G': imgString13 += "umbrella.jpg"; break;
					case 'H': imgString13 += "velo.jpg"; break;
					case 'I': imgString13 += "car.jpg"; break;
					case 'J': imgString13 += "sapin.jpg"; break;
					case 'K': imgString13 += "avion.jpg"; break;
					case 'L': imgString13 += "cheval.jpg"; break;
					case 'M': imgString13 += "poisson.jpg"; break;
					default:  imgString13 += "cheval.jpg";
				}
				imgString13 += "\" class=\"sender\">" ;
				word = imgString13;
				break;
			case 109:
				// Same pattern as mode 13 with its own set of pictures for letters 'A' to 'M'.
				String imgString109 = "<img src=\"" + "oesterberg_";
				switch(symbols.charAt(index)) {
					case 'A': imgString109 += "avion.jpg"; break;
					case 'B': imgString109 += "bateau.jpg"; break;
					case 'C': imgString109 += "car.jpg"; break;
					case 'D': imgString109 += "cheval.jpg"; break;	
					case 'E': imgString109 += "chien.jpg"; break;	
					case 'F': imgString109 += "ciseau.jpg"; break;	
					case 'G': imgString109 += "coeur.jpg"; break;	
					case 'H': imgString109 += "etoile.jpg"; break;	
					case 'I': imgString109 += "homme.jpg"; break;	
					case 'J': imgString109 += "poisson.jpg"; break;	
					case 'K': imgString109 += "sapin.jpg"; break;	
					case 'L': imgString109 += "velo.jpg"; break;	
					case 'M': imgString109 += "voiture.jpg"; break;
				}
				imgString109 += "\" class=\"sender\">" ;
				word = imgString109;
				break;
			case 108:
				// Letters 'A' to 'G' pick a picture with the "pigassou_" prefix.
				String imgString = "<img src=\"" + "pigassou_";
				switch(symbols.charAt(index)) {
					case 'A': imgString += "chat.jpg"; break;
					case 'B': imgString += "enfant.jpg"; break;
					case 'C': imgString += "fleur.jpg"; break;
					case 'D': imgString += "maison.jpg"; break;	
					case 'E': imgString += "pie.jpg"; break;	
					case 'F': imgString += "soleil.jpg"; break;	
					case 'G': imgString += "voiture.jpg"; break;		
				}
				imgString += "\" class=\"sender\">" ;
				word = imgString;
				break;
			case 9:
				// Letters 'A' to 'O' map to h0.png through h14.png, so 'C' gives
				// src="aux2_h2.png".
				String imgString9 = "<img src=\"" + "aux2_";
				switch(symbols.charAt(index)) {
					case 'A': imgString9 += "h0.png"; break;
					case 'B': imgString9 += "h1.png"; break;
					case 'C': imgString9 += "h2.png"; break;
					case 'D': imgString9 += "h3.png"; break;
					case 'E': imgString9 += "h4.png"; break;
					case 'F': imgString9 += "h5.png"; break;
					case 'G': imgString9 += "h6.png"; break;
					case 'H': imgString9 += "h7.png"; break;
					case 'I': imgString9 += "h8.png"; break;
					case 'J': imgString9 += "h9.png"; break;
					case 'K': imgString9 += "h10.png"; break;
					case 'L': imgString9 += "h11.png"; break;
					case 'M': imgString9 += "h12.png"; break;
					case 'N': imgString9 += "h13.png"; break;
					case 'O': imgString9 += "h14.png"; break;
				}
				imgString9 += "\" class=\"sender\">" ;
				word = imgString9;
				break;
			case 8:
				// Letters 'A' to 'N' map to a0.jpg through a13.jpg, so 'B' gives
				// src="aux1_a1.jpg".
				String imgString8 = "<img src=\"" + "aux1_";
				switch(symbols.charAt(index)) {
					case 'A': imgString8 += "a0.jpg"; break;
					case 'B': imgString8 += "a1.jpg"; break;
					case 'C': imgString8 += "a2.jpg"; break;
					case 'D': imgString8 += "a3.jpg"; break;
					case 'E': imgString8 += "a4.jpg"; break;
					case 'F': imgString8 += "a5.jpg"; break;
					case 'G': imgString8 += "a6.jpg"; break;
					case 'H': imgString8 += "a7.jpg"; break;
					case 'I': imgString8 += "a8.jpg"; break;
					case 'J': imgString8 += "a9.jpg"; break;
					case 'K': imgString8 += "a10.jpg"; break;
					case 'L': imgString8 += "a11.jpg"; break;
					case 'M': imgString8 += "a12.jpg"; break;
					case 'N': imgString8 += "a13.jpg"; break;
				}
				imgString8 += "\" class=\"sender\">" ;
				word = imgString8;
				break;
			case 4:
				// Letters 'A' to 'J' pick a picture; the default branch also yields poisson.jpg,
				// so unknown letters look like 'J'.
				String imgString4 = "<img src=\"" + "sender_";
				switch(symbols.charAt(index)) {
					case 'A':
						imgString4 += "ballon.jpg";
						break;
					case 'B':
						imgString4 += "telephone.jpg";
						break;
					case 'C':
						imgString4 += "canard.jpg";
						break;
					case 'D':
						imgString4 += "chat.jpg";
						break;
					case 'E':
						imgString4 += "voiture.jpg";
						break;
					case 'F':
						imgString4 += "chaussure.jpg";
						break;
					case 'G':
						imgString4 += "bateau.jpg";
						break;
					case 'H':
						imgString4 += "avion.jpg";
						break;	
					case 'I':
						imgString4 += "lapin.jpg";
						break;	
					case 'J':
						imgString4 += "poisson.jpg";
						break;	
					default:
						imgString4 += "poisson.jpg";
						break;
				}
				imgString4 += "\" class=\"sender\">" ;
				word = imgString4;
				break;
			default:
				// Plain text modes emit the single character HTML-encoded, so a '<' in the symbol
				// string becomes "&lt;" and cannot open a tag.
				word = TextUtils.htmlEncode(symbols.substring(index, index + 1));
				break;
		}
		return word;
	}
	
	/**
	 * Must be called before renderResult: it stores the view every page is loaded into and
	 * registers the bridge object.
	 */
	public void attachWebView(WebView thewebView) {

		webView = thewebView;
		JsBridge myjsBridge = new JsBridge(this);
		// JavaScript has to be enabled for the onClick handlers in the generated R/G buttons to
		// run.
		webView.getSettings().setJavaScriptEnabled(true);
		// The name "AndroidCode" is what the generated HTML calls, e.g.
		// AndroidCode.selectRedGreen(1); renaming it here breaks those buttons.
		webView.addJavascriptInterface(myjsBridge, "AndroidCode");

	}
	/**
	 * Parses the JSON, builds one full HTML page for the test it describes and loads it into the
	 * WebView; in grid layouts it also updates the acuity widgets of the VX55Settings fragment.
	 */
	public void renderResult(String result) {

		// Stored first, so lastResult changes even when parsing below fails and the view is left
		// as it was.
		lastResult = result;
		Log.i("L40", "result :" + result);

		// An empty string shows a plain retry message; this branch uses webView without the null
		// check done below, so attachWebView must have run before an empty result arrives.
		if ("".equals(result)) {
			webView.loadDataWithBaseURL("file:///android_asset/", "No connection with chart display, please retry" , "text/html", "UTF-8", null);
		} else {
			String html ="";
			JSONObject jo = null;
			try {
				// Malformed JSON is logged and the method returns without touching the WebView, so
				// the previous page stays on screen.
				jo = new JSONObject(result);
			} catch (JSONException e) {
				Log.e("JSON Parser", "Error parsing data " + e.toString());
				return;
			}
			// Generation du contenu html

			try {
				
				String cmd = "";
				// Every field is optional: has() guards each read and missing keys keep the
				// default, e.g. no "opto" key leaves opto 0, which symbolHtml renders as plain
				// encoded text.
				if (jo.has("cmd")) cmd = jo.getString("cmd");
				int opto = 0;
				if (jo.has("opto")) opto = jo.getInt("opto");
				String dist = "";
				// Encoded here because dist is later concatenated straight into the page.
				if (jo.has("dist")) dist = TextUtils.htmlEncode(jo.getString("dist"));
						
				String rSymbols = "";
				if (jo.has("rSymbols")) rSymbols = jo.getString("rSymbols");
				String vSymbols = "";
				if (jo.has("vSymbols")) vSymbols = jo.getString("vSymbols");
						
				if (jo.has("ptime")) jo.getDouble("ptime");
				int test = 0;
				if (jo.has("test")) test = jo.getInt("test");
				if (jo.has("inv")) jo.getInt("inv");
				String ac3 = "";
				if (jo.has("ac3")) ac3 = jo.getString("ac3");
				String ac2 = "";
				if (jo.has("ac2")) ac2 = jo.getString("ac2");				
				String ac1 = "";
				if (jo.has("ac1")) ac1 = jo.getString("ac1");
				
				// A non-zero rg turns on the red/green option: it enables the R/G buttons and lets
				// colorMode pick between rSymbols and vSymbols.
				int rg = 0;	if (jo.has("rg")) rg = jo.getInt("rg");				
				int mode = 0; if (jo.has("mode")) mode = jo.getInt("mode");
				
				if (jo.has("maxRows")) jo.getInt("maxRows");				
				// nbCols is how many cells each grid row shows; maxCols is the row stride in the
				// symbol string, so the two may differ.
				int nbCols = 0;	if (jo.has("nbCols")) nbCols = jo.getInt("nbCols");	
				int maxCols = 0; if (jo.has("maxCols")) maxCols = jo.getInt("maxCols");
				
				// nbRows drives the grid loop; with the default 0 the grid has no rows and no
				// acuity cell.
				int nbRows = 0;	if (jo.has("nbRows")) nbRows = jo.getInt("nbRows");				
				if (jo.has("err")) jo.getInt("err");
				String contrast = ""; if (jo.has("contrast")) contrast = TextUtils.htmlEncode(jo.getString("contrast"));
				
				int eye = 0;

				
				
				Log.d("L40", "Test : " + test + " - Cmd : " + cmd + " - ac1 : " + ac1);
				
				Log.i("L40", "acuity1 :" + ac1 );
				// Test etdrs
				if (test == 0x105) {
					// eye selects the eye icon below; a missing key keeps 0.
					if (jo.has("eye")) {
						eye = jo.getInt("eye");
					}
					String symbols = "";
					// symbols and state must each hold at least five characters, one per chart
					// position; shorter strings make charAt throw StringIndexOutOfBoundsException,
					// which the JSONException handler does not catch.
					if (jo.has("symbols")) symbols = jo.getString("symbols");
					String state = "";
					if (jo.has("state")) state = jo.getString("state");
					int score = 0;
					if (jo.has("score")) {
						score = jo.getInt("score");
					}
					String acuity = "";
					if (jo.has("acuity")) {
						// acuity and distance are encoded because they are inserted as cell text.
						acuity = TextUtils.htmlEncode(jo.getString("acuity"));
					}
					String distance = "";
					if (jo.has("distance")) {
						distance = TextUtils.htmlEncode(jo.getString("distance"));
					}
					
					// Get the test symbols
					String symbol1 = TextUtils.htmlEncode(String.valueOf(symbols.charAt(0)));
					String symbol2 = TextUtils.htmlEncode(String.valueOf(symbols.charAt(1)));
					String symbol3 = TextUtils.htmlEncode(String.valueOf(symbols.charAt(2)));
					String symbol4 = TextUtils.htmlEncode(String.valueOf(symbols.charAt(3)));
					String symbol5 = TextUtils.htmlEncode(String.valueOf(symbols.charAt(4)));
		
					// Each of the five state characters becomes the circle shown under the
					// matching symbol, e.g. state "012C0" gives grey, red, green, yellow, grey.
					String stateIcon1 =  circleIconName(state.charAt(0));
					String stateIcon2 =  circleIconName(state.charAt(1));
					String stateIcon3 =  circleIconName(state.charAt(2));
					String stateIcon4 =  circleIconName(state.charAt(3));
					String stateIcon5 =  circleIconName(state.charAt(4));
		
					// Select eye in html
					String eyeLabel = "";
					// 0, 1 and 2 select the od, og and odg icons; any other value falls back to
					// od.
					switch(eye) {
						case 0: eyeLabel = "od"; break;
						case 1: eyeLabel = "og"; break;
						case 2: eyeLabel = "odg"; break;
						default: eyeLabel = "od"; break;
					}				
					
					
					// Every layout starts with the same head and four stylesheets; the relative
					// hrefs resolve against the base URL used when the page is loaded.
					html = "\t<html> \n";
					html += "\t<head> \n";
					html += "\t\t<link href=\"enyo.css\" media=\"screen\" rel=\"stylesheet\" type=\"text/css\"> \n";
					html += "\t\t<link href=\"onyx.css\" media=\"screen\" rel=\"stylesheet\" type=\"text/css\"> \n";
					html += "\t\t<link href=\"fittable.css\" media=\"screen\" rel=\"stylesheet\" type=\"text/css\"> \n";
					html += "\t\t<link href=\"myfirst.css\" media=\"screen\" rel=\"stylesheet\" type=\"text/css\"> \n";
					html += "\t</head> \n";
					html += "\t<body> \n";  
					html += "<div style=\"-webkit-transform: translateZ(0px); opacity: 1;\" id=\"l40App_panelView_panelTestEtdrs\">";
					html += "<div id=\"l40App_panelView_panelTestEtdrs_control\">Test ETDRS</div>";
					html += "<div id=\"l40App_panelView_panelTestEtdrs_etdrsDisplay\"><span id=\"l40App_panelView_panelTestEtdrs_etdrsDisplay_zone_info\"></span>";
					html += "<table class=\"optoTable\" id=\"l40App_panelView_panelTestEtdrs_etdrsDisplay_grid\"><tbody>";
					// First row: acuity label then the five symbols; second row: an empty acuity
					// cell then the five state icons, so each icon sits under its symbol.
					html += "<tr id=\"l40App_panelView_panelTestEtdrs_etdrsDisplay_control\"><td class=\"td_acuity\" id=\"l40App_panelView_panelTestEtdrs_etdrsDisplay_control2\">"+ acuity + "</td><td id=\"l40App_panelView_panelTestEtdrs_etdrsDisplay_control3\">"+ symbol1 + "</td><td id=\"l40App_panelView_panelTestEtdrs_etdrsDisplay_control4\">"+ symbol2 + "</td><td id=\"l40App_panelView_panelTestEtdrs_etdrsDisplay_control5\">"+ symbol3 + "</td><td id=\"l40App_panelView_panelTestEtdrs_etdrsDisplay_control6\">"+ symbol4 + "</td><td id=\"l40App_panelView_panelTestEtdrs_etdrsDisplay_control7\">"+ symbol5 + "</td></tr>";
					html += "<tr style=\"height:50px;\" id=\"l40App_panelView_panelTestEtdrs_etdrsDisplay_control8\"><td class=\"td_acuity\" id=\"l40App_panelView_panelTestEtdrs_etdrsDisplay_control9\"></td><td id=\"l40App_panelView_panelTestEtdrs_etdrsDisplay_s1\"><img style=\"width:32px;height:32px;\" id=\"l40App_panelView_panelTestEtdrs_etdrsDisplay_s1_icon\" src=\"assets/" + stateIcon1 + ".png\"></td><td id=\"l40App_panelView_panelTestEtdrs_etdrsDisplay_s2\"><img style=\"width:32px;height:32px;\" id=\"l40App_panelView_panelTestEtdrs_etdrsDisplay_s2_icon\" src=\"assets/" + stateIcon2 + ".png\"></td><td id=\"l40App_panelView_panelTestEtdrs_etdrsDisplay_s3\"><img style=\"width:32px;height:32px;\" id=\"l40App_panelView_panelTestEtdrs_etdrsDisplay_s3_icon\" src=\"assets/" + stateIcon3 + ".png\"></td><td id=\"l40App_panelView_panelTestEtdrs_etdrsDisplay_s4\"><img style=\"width:32px;height:32px;\" id=\"l40App_panelView_panelTestEtdrs_etdrsDisplay_s4_icon\" src=\"assets/" + stateIcon4 + ".png\"></td><td id=\"l40App_panelView_panelTestEtdrs_etdrsDisplay_s5\"><img style=\"width:32px;height:32px;\" id=\"l40App_panelView_panelTestEtdrs_etdrsDisplay_s5_icon\" src=\"assets/" + stateIcon5 + ".png\"></td></tr>";
					html += "</tbody></table><div class=\"panelinfo\" id=\"l40App_panelView_panelTestEtdrs_etdrsDisplay_panelInfo\">";
					// The eye icon path is "assets/" plus the label, relative to the base URL.
					html += "<div style=\"display:inline-block; width:200px\" id=\"l40App_panelView_panelTestEtdrs_etdrsDisplay_control10\"><span id=\"l40App_panelView_panelTestEtdrs_etdrsDisplay_control11\">eye : </span><div style=\"float:right\" class=\"onyx-popup-decorator onyx-popup-decorator enyo-unselectable onyx-picker-decorator\" id=\"l40App_panelView_panelTestEtdrs_etdrsDisplay_pickerDecorator\"><img type=\"button\" src=\"assets/" + eyeLabel + ".png\" style=\"padding:0 10px;\" class=\"enyo-tool-decorator onyx-button enyo-unselectable EyePickerDecorator\" id=\"l40App_panelView_panelTestEtdrs_etdrsDisplay_eyeSelected\"></div></div>";
					html += "<div style=\"display:inline-block; width:300px\" id=\"l40App_panelView_panelTestEtdrs_etdrsDisplay_control12\"><span id=\"l40App_panelView_panelTestEtdrs_etdrsDisplay_control13\">Score : " +
							"             </span><span id=\"l40App_panelView_panelTestEtdrs_etdrsDisplay_score\">" + score + "   " +
							"</span><span id=\"l40App_panelView_panelTestEtdrs_etdrsDisplay_control15\">Distance : " +
							"</span><span id=\"l40App_panelView_panelTestEtdrs_etdrsDisplay_distance\">" + distance + 
							"</span></div></div></div></div>";
						
					html += "\t</body> \n";
					html += "\t</html> ";
				}
				// Test Ishihara
				else if (test == 0x10e) {				
					html = "\t<html> \n";
					html += "\t<head> \n";
					html += "\t\t<link href=\"enyo.css\" media=\"screen\" rel=\"stylesheet\" type=\"text/css\"> \n";
					html += "\t\t<link href=\"onyx.css\" media=\"screen\" rel=\"stylesheet\" type=\"text/css\"> \n";
					html += "\t\t<link href=\"fittable.css\" media=\"screen\" rel=\"stylesheet\" type=\"text/css\"> \n";
					html += "\t\t<link href=\"myfirst.css\" media=\"screen\" rel=\"stylesheet\" type=\"text/css\"> \n";
					html += "\t</head> \n";
					html += "\t<body> \n";
					// The plate number picks the image, e.g. "planche": 7 gives ishihara/p7.png; a
					// missing key gives p0.png.
					html += "    <div style=\"-webkit-transform: translateZ(0px); opacity: 1;\" id=\"l40App_panelView_panelTestStandard\"><img draggable=\"false\" class=\"TestStandardView\" id=\"l40App_panelView_panelTestStandard_image\" src=\"ishihara/p" + (jo.has("planche") ? jo.getInt("planche") : 0 ) + ".png\"></div>";
					html += "\t</body> \n";
					html += "\t</html> ";
				}
				// Test Paskal
				else if (test == 0x126) {
					html = "\t<html> \n";
					html += "\t<head> \n";
					html += "\t\t<link href=\"enyo.css\" media=\"screen\" rel=\"stylesheet\" type=\"text/css\"> \n";
					html += "\t\t<link href=\"onyx.css\" media=\"screen\" rel=\"stylesheet\" type=\"text/css\"> \n";
					html += "\t\t<link href=\"fittable.css\" media=\"screen\" rel=\"stylesheet\" type=\"text/css\"> \n";
					html += "\t\t<link href=\"myfirst.css\" media=\"screen\" rel=\"stylesheet\" type=\"text/css\"> \n";
					html += "\t</head> \n";
					html += "\t<body> \n";
					// Same layout as the Ishihara page, with the plate number choosing
					// images3d/PaskalN.png.
					html += "    <div style=\"-webkit-transform: translateZ(0px); opacity: 1;\" id=\"l40App_panelView_panelTestStandard\"><img draggable=\"false\" class=\"TestStandardView\" id=\"l40App_panelView_panelTestStandard_image\" src=\"images3d/Paskal" + (jo.has("planche") ? jo.getInt("planche") : 0 ) + ".png\"></div>";
					html += "\t</body> \n";
					html += "\t</html> ";
				}
				// Test Pelirobson
				else if (test == 0x120) {
					// The Pelirobson page shows three symbols with their status circles and a
					// row/pages counter.
					String symbols = "";
					String status = "";
					String sdistance = "";
					int pages = 0;
					int row = 0;
					if (jo.has("state")) jo.getInt("state");
					if (jo.has("pages")) pages = jo.getInt("pages");
					if (jo.has("row")) row = jo.getInt("row");
					if (jo.has("status")) status = jo.getString("status");
					if (jo.has("distance")) sdistance = TextUtils.htmlEncode(jo.getString("distance"));
					if (jo.has("eye")) jo.getInt("eye");
					if (jo.has("sensibility")) jo.getInt("sensibility");
					// symbols and status must hold at least three characters each; charAt on a
					// shorter string throws StringIndexOutOfBoundsException, which the
					// JSONException handler does not catch.
					if (jo.has("symbols")) symbols = jo.getString("symbols");
					
					
					html = "\t<html> \n";
					html += "\t<head> \n";
					html += "\t\t<link href=\"enyo.css\" media=\"screen\" rel=\"stylesheet\" type=\"text/css\"> \n";
					html += "\t\t<link href=\"onyx.css\" media=\"screen\" rel=\"stylesheet\" type=\"text/css\"> \n";
					html += "\t\t<link href=\"fittable.css\" media=\"screen\" rel=\"stylesheet\" type=\"text/css\"> \n";
					html += "\t\t<link href=\"myfirst.css\" media=\"screen\" rel=\"stylesheet\" type=\"text/css\"> \n";
					html += "\t</head> \n";
					html += "\t<body> \n";
					html += "<div style=\"-webkit-transform: translateZ(0px); opacity: 1;\" id=\"l40App_panelView_panelTestPelirobson\">";
					html += "<div id=\"l40App_panelView_panelTestPelirobson_control\">Test Pelirobson</div>";
					html += "<div id=\"l40App_panelView_panelTestPelirobson_pelirobsonDisplay\"><span id=\"l40App_panelView_panelTestPelirobson_pelirobsonDisplay_zone_info\"></span>";
					html += "<table class=\"PeliTable\" id=\"l40App_panelView_panelTestPelirobson_pelirobsonDisplay_grid\"><tbody>";
					// The first cell shows row over pages, e.g. row 2 and pages 8 give "2/8",
					// followed by the first three symbols.
					html += "<tr id=\"l40App_panelView_panelTestPelirobson_pelirobsonDisplay_control\"><td class=\"td_acuity\" id=\"l40App_panelView_panelTestPelirobson_pelirobsonDisplay_rowlabel\">"+ row + "/" + pages +"</td><td id=\"l40App_panelView_panelTestPelirobson_pelirobsonDisplay_control2\">"+ TextUtils.htmlEncode(String.valueOf(symbols.charAt(0))) + "</td><td id=\"l40App_panelView_panelTestPelirobson_pelirobsonDisplay_control3\">"+ TextUtils.htmlEncode(String.valueOf(symbols.charAt(1))) + "</td><td id=\"l40App_panelView_panelTestPelirobson_pelirobsonDisplay_control4\">"+ TextUtils.htmlEncode(String.valueOf(symbols.charAt(2))) + "</td></tr>";
					html += "<tr style=\"height:50px\" id=\"l40App_panelView_panelTestPelirobson_pelirobsonDisplay_control5\"><td class=\"td_acuity\" id=\"l40App_panelView_panelTestPelirobson_pelirobsonDisplay_control6\"></td>";
					// Each status character picks the circle under the matching symbol through
					// pelirobsonCircleName.
					html += "<td id=\"l40App_panelView_panelTestPelirobson_pelirobsonDisplay_s1\"><img style=\"width:32px;height:32px;\" id=\"l40App_panelView_panelTestPelirobson_pelirobsonDisplay_s1_icon\" src=\"assets/" + pelirobsonCircleName(status.charAt(0)) + ".png\"></td>";
					html += "<td id=\"l40App_panelView_panelTestPelirobson_pelirobsonDisplay_s2\"><img style=\"width:32px;height:32px;\" id=\"l40App_panelView_panelTestPelirobson_pelirobsonDisplay_s2_icon\" src=\"assets/" + pelirobsonCircleName(status.charAt(1)) + ".png\"></td><td id=\"l40App_panelView_panelTestPelirobson_pelirobsonDisplay_s3\">";
					html += "<img style=\"width:32px;height:32px;\" id=\"l40App_panelView_panelTestPelirobson_pelirobsonDisplay_s3_icon\" src=\"assets/" + pelirobsonCircleName(status.charAt(2)) + ".png\"></td></tr></tbody></table>";
					html += "<div class=\"panelinfo\" id=\"l40App_panelView_panelTestPelirobson_pelirobsonDisplay_panelInfo\">";
					html += "<div style=\"display:inline-block; width:300px\" id=\"l40App_panelView_panelTestPelirobson_pelirobsonDisplay_control7\"></div>";
					html += "<div style=\"float:right; display:inline-block; width:200px\" id=\"l40App_panelView_panelTestPelirobson_pelirobsonDisplay_control8\"><span id=\"l40App_panelView_panelTestPelirobson_pelirobsonDisplay_control9\">Distance : </span><span id=\"l40App_panelView_panelTestPelirobson_pelirobsonDisplay_distance\">"+ sdistance +"</span></div></div></div></div>";
					html += "\t</body> \n";
					html += "\t</html> ";
				}
				// Test Regan
				else if (test == 0x121) {
					// The wheel image defaults to wheele_90.png and is only replaced for the three
					// orientation values listed below.
					String orientationImage = "wheele_90.png";
					String cardname = "";
					String distance = "";
					int index = 0;
					if (jo.has("index")) index = jo.getInt("index");
					if (jo.has("name")) cardname = TextUtils.htmlEncode(jo.getString("name"));
					if (jo.has("distance")) distance = TextUtils.htmlEncode(jo.getString("distance"));
					int cpd = 0;
					if (jo.has("cpd")) cpd = jo.getInt("cpd");
					int sensibility = 0;
					if (jo.has("sensibility")) sensibility = jo.getInt("sensibility");
					int pages = 0;
					if (jo.has("pages")) pages = jo.getInt("pages");
					int orientation = 0;
					if (jo.has("orientation")) orientation = jo.getInt("orientation");

					// Orientation 15 gives wheele_105.png and 241 gives wheele_75.png; 0 and any
					// unlisted value keep wheele_90.png.
					switch(orientation) {
						case 0: 
							orientationImage = "wheele_90.png"; 
							break;
						case 15: 
							orientationImage = "wheele_105.png"; 
							break;
						case 241: 
							orientationImage = "wheele_75.png"; 
							break;
					}
					html = "\t<html> \n";
					html += "\t<head> \n";
					html += "\t\t<link href=\"enyo.css\" media=\"screen\" rel=\"stylesheet\" type=\"text/css\"> \n";
					html += "\t\t<link href=\"onyx.css\" media=\"screen\" rel=\"stylesheet\" type=\"text/css\"> \n";
					html += "\t\t<link href=\"fittable.css\" media=\"screen\" rel=\"stylesheet\" type=\"text/css\"> \n";
					html += "\t\t<link href=\"myfirst.css\" media=\"screen\" rel=\"stylesheet\" type=\"text/css\"> \n";
					html += "\t</head> \n";
					html += "\t<body> \n";		
					// One table with the wheel image spanning three rows next to cpd, contrast and
					// sensitivity, then index/pages and the card name, then the distance; contrast
					// comes from the top-level "contrast" field read earlier.
					html += "<div class=\"enyo-panels panelRight enyo-arranger enyo-arranger-fit enyo-panels-fit-narrow\" id=\"l40App_panelView\" style=\"width: 1494px;\"><div style=\"-webkit-transform: translateZ(0px); opacity: 1;\" id=\"l40App_panelView_panelTestRegan\"><div id=\"l40App_panelView_panelTestRegan_control\">Test Regan</div><div id=\"l40App_panelView_panelTestRegan_reganDisplay\"><span id=\"l40App_panelView_panelTestRegan_reganDisplay_zone_info\"></span><span id=\"l40App_panelView_panelTestRegan_reganDisplay_wheele_title\"></span><table class=\"ReganTable\" id=\"l40App_panelView_panelTestRegan_reganDisplay_wheele\"><tbody><tr id=\"l40App_panelView_panelTestRegan_reganDisplay_wheele_control\"><td rowspan=\"3\" id=\"l40App_panelView_panelTestRegan_reganDisplay_wheele_control2\"><img style=\"width:96px;height:96px;\" id=\"l40App_panelView_panelTestRegan_reganDisplay_wheele_orientation\" src=\"assets/" + orientationImage + "\"></td><td class=\"td_label\" id=\"l40App_panelView_panelTestRegan_reganDisplay_wheele_control3\"><span id=\"l40App_panelView_panelTestRegan_reganDisplay_wheele_control4\">cpd.</span></td><td class=\"td_value\" id=\"l40App_panelView_panelTestRegan_reganDisplay_wheele_control5\"><span id=\"l40App_panelView_panelTestRegan_reganDisplay_wheele_cpd\">" + cpd + "</span></td></tr><tr id=\"l40App_panelView_panelTestRegan_reganDisplay_wheele_control6\"><td class=\"td_label\" id=\"l40App_panelView_panelTestRegan_reganDisplay_wheele_control7\"><span id=\"l40App_panelView_panelTestRegan_reganDisplay_wheele_control8\">C.</span></td><td class=\"td_value\" id=\"l40App_panelView_panelTestRegan_reganDisplay_wheele_control9\"><span id=\"l40App_panelView_panelTestRegan_reganDisplay_wheele_contrast\">" + contrast + "</span></td></tr><tr id=\"l40App_panelView_panelTestRegan_reganDisplay_wheele_control10\"><td class=\"td_label\" id=\"l40App_panelView_panelTestRegan_reganDisplay_wheele_control11\"><span id=\"l40App_panelView_panelTestRegan_reganDisplay_wheele_control12\">S.</span></td><td class=\"td_value\" id=\"l40App_panelView_panelTestRegan_reganDisplay_wheele_control13\"><span id=\"l40App_panelView_panelTestRegan_reganDisplay_wheele_sensibility\">" + sensibility + "</span></td></tr><tr id=\"l40App_panelView_panelTestRegan_reganDisplay_wheele_control14\"><td class=\"td_value\" id=\"l40App_panelView_panelTestRegan_reganDisplay_wheele_control15\"><span id=\"l40App_panelView_panelTestRegan_reganDisplay_wheele_index\">" + index + "/" + pages  +"</span></td><td class=\"td_label\" id=\"l40App_panelView_panelTestRegan_reganDisplay_wheele_control16\"><span id=\"l40App_panelView_panelTestRegan_reganDisplay_wheele_control17\">Card</span></td><td class=\"td_value\" id=\"l40App_panelView_panelTestRegan_reganDisplay_wheele_control18\"><span id=\"l40App_panelView_panelTestRegan_reganDisplay_wheele_card\">" + cardname + "</span></td></tr></tbody></table><div class=\"panelinfo\" id=\"l40App_panelView_panelTestRegan_reganDisplay_panelInfo\"><div style=\"float:right; display:inline-block; width:200px\" id=\"l40App_panelView_panelTestRegan_reganDisplay_control\"><span id=\"l40App_panelView_panelTestRegan_reganDisplay_control2\">Distance : </span><span id=\"l40App_panelView_panelTestRegan_reganDisplay_distance\">" + distance + "</span></div></div></div></div></div>";

					html += "\t</body> \n";
					html += "\t</html> ";
				}
				// Test Standard
				else if (test != 0xfa && test != 0x12a && test != 0x128) {
					// Every code not matched above and not one of the three grid codes shows one
					// large image built from the TestItem table.
					String imageName = null;
					// Takes the first TestItem whose points equals the test code and stops there;
					// an item with a null largeImageName leaves imageName unchanged.
					for (TestItem ti:TestItem.values()) {
						if (ti.points == test) {
							if (ti.largeImageName != null) imageName = ti.largeImageName;
							break;
						}
					}
					// The name is built in steps: base, then "_" plus orientation, then "_i" when
					// inv is 1, then ".png"; e.g. base "x_large", orientation 90, inv 1 gives
					// "x_large_90_i.png".
					if (jo.has("orientation")) {
						imageName += "_" + Integer.toString(jo.getInt("orientation"));
					}					
					if (jo.has("inv")) {
						if (jo.getInt("inv") == 1) imageName += "_i";
					}
					imageName += ".png";
					// These per-test checks run after the name is built and replace it entirely
					// when cmd matches, so orientation and inv suffixes do not apply to them.
					if (test == 0x122) { 
						if (cmd.equals("VRTLN")) imageName = "vrtln_large.png";
						else imageName = "hrzln_large.png";
					}
					if (test == 0x104) {
						if (cmd.equals("IMG")) imageName = "clown_large.png";
						else imageName = "picture_large.png";
					}
					if (test == 0x126) {
						if (cmd.equals("CHG")) imageName = "Paskal_i.png";
					}
					// For this test both cmd values are checked in turn; a cmd other than LEFT or
					// RIGHT keeps the name built from TestItem.
					if (test == 0x127) {
						if (cmd.equals("LEFT")) imageName = "dazzle_halo_left.png";
						if (cmd.equals("RIGHT")) imageName = "dazzle_halo_right.png";
					}
					if (test == 0x102) {
						if (cmd.equals("INV")) imageName = "aniseiconie_large_i.png";
					}
					if (test == 0x11c) {
						if (cmd.equals("INV")) imageName = "phorie_croix_large_i.png";
					}
					html = "\t<html> \n";
					html += "\t<head> \n";
					html += "\t\t<link href=\"enyo.css\" media=\"screen\" rel=\"stylesheet\" type=\"text/css\"> \n";
					html += "\t\t<link href=\"onyx.css\" media=\"screen\" rel=\"stylesheet\" type=\"text/css\"> \n";
					html += "\t\t<link href=\"fittable.css\" media=\"screen\" rel=\"stylesheet\" type=\"text/css\"> \n";
					html += "\t\t<link href=\"myfirst.css\" media=\"screen\" rel=\"stylesheet\" type=\"text/css\"> \n";
					html += "\t</head> \n";
					html += "\t<body> \n";
					// The stereo case is handled inline: test 0x100 with cmd "INV" shows
					// stereo_large_i.png whatever imageName holds; all images load from the
					// "large/" folder.
					html += "    <div style=\"-webkit-transform: translateZ(0px); opacity: 1;\" id=\"l40App_panelView_panelTestStandard\"><img draggable=\"false\" class=\"TestStandardView\" id=\"l40App_panelView_panelTestStandard_image\" src=\"large/" + ((test==0x100)&&(cmd.equals("INV")) ? "stereo_large_i.png" : imageName) + "\"></div>";
					html += "\t</body> \n";
					html += "\t</html> ";
				}
				// Optos
				else {
					// Grid layout: a table of acuity cells and symbol cells followed by a panel
					// with the R/G buttons, contrast and distance.
					html = "\t<html> \n\t<head> \n\t\t<link href=\"enyo.css\" media=\"screen\" rel=\"stylesheet\" type=\"text/css\"> \n\t\t<link href=\"onyx.css\" media=\"screen\" rel=\"stylesheet\" type=\"text/css\"> \n\t\t<link href=\"fittable.css\" media=\"screen\" rel=\"stylesheet\" type=\"text/css\"> \n\t\t<link href=\"myfirst.css\" media=\"screen\" rel=\"stylesheet\" type=\"text/css\"> \n\t</head> \n\t<body> \n\t<div class=\"optoPanel\" id=\"l40App_optogrid\"> \n\t\t<span id=\"l40App_optogrid_zone_info\"></span> \n\t\t<table class=\"optoTable\" id=\"l40App_optogrid_grid\"> \n\t\t\t<tbody> \n";
					// Symbols rendering 
					if ((rg==0) || (colorMode != ColorOption.GREEN)) vSymbols = rSymbols;
					// Each pass writes one table row: an optional acuity cell decided by mode,
					// then up to nbCols symbol cells.
					for (int i=0; i < nbRows; i++) {
						html += "\t\t\t<tr> \n";
			
						// In modes 3 and 6 each row gets its own acuity cell with rowspan 1; rows
						// 0, 1 and 2 show ac1, ac2 and ac3.
						if ((mode == 3) || (mode == 6)) {
							html += "\t\t\t<td rowspan=\"1\" class=\"td_acuity\">";
							if (i == 0) {
								html += TextUtils.htmlEncode(ac1);
								firstRowShown = true;
								// With isVA true the acuity header and binocular slot are switched
								// on and the acuity is copied into the fragment; otherwise all
								// four widgets are switched off.
								if (VX55Settings.getInstance(null).isVA()) {
									VX55Settings.getInstance(null).getFragment().acuityHeader.setActive(true);
									VX55Settings.getInstance(null).getFragment().binocularAcuity.setActive(true);
									// These value checks read the right and left active states
									// before the shade logic below changes them, so which slot
									// gets the value follows the states left by the previous
									// render.
									if (VX55Settings.getInstance(null).getFragment().rightAcuity.isActive() && VX55Settings.getInstance(null).getFragment().leftAcuity.isActive()) {
										VX55Settings.getInstance(null).getFragment().binocularAcuity.setValue(ac1);
									}
									
									// Right-eye slot only: right and binocular active while left
									// is inactive.
									if (VX55Settings.getInstance(null).getFragment().rightAcuity.isActive() && VX55Settings.getInstance(null).getFragment().binocularAcuity.isActive() && (!VX55Settings.getInstance(null).getFragment().leftAcuity.isActive())) {
										VX55Settings.getInstance(null).getFragment().rightAcuity.setValue(ac1);
									}
									
									if (VX55Settings.getInstance(null).getFragment().leftAcuity.isActive() && VX55Settings.getInstance(null).getFragment().binocularAcuity.isActive() && (!VX55Settings.getInstance(null).getFragment().rightAcuity.isActive())) {
										VX55Settings.getInstance(null).getFragment().leftAcuity.setValue(ac1);
									}
									
									// A right shade turns on the binocular and left slots and
									// passes the acuity and row flag to showFirstAcuity.
									if (VX55Settings.getInstance(null).getFragment().isRightShadeOn()) {
										VX55Settings.getInstance(null).getFragment().binocularAcuity.setActive(true);
										VX55Settings.getInstance(null).getFragment().leftAcuity.setActive(true);
										// Both shade checks pass ac1 to
										// showFirstAcuity, so with both checked it is called
										// twice.
										VX55Settings.getInstance(null).getFragment().showFirstAcuity(ac1, firstRowShown);
									}
									
									// The right slot is turned on when its shade is off, so every
									// render re-activates it.
									if (!(VX55Settings.getInstance(null).getFragment().isRightShadeOn())) {
										VX55Settings.getInstance(null).getFragment().rightAcuity.setActive(true);
									}
									
									// A left shade mirrors the right-shade step: binocular and
									// right slots on, then showFirstAcuity.
									if (VX55Settings.getInstance(null).getFragment().isLeftShadeOn()) {
										VX55Settings.getInstance(null).getFragment().binocularAcuity.setActive(true);
										VX55Settings.getInstance(null).getFragment().rightAcuity.setActive(true);
										VX55Settings.getInstance(null).getFragment().showFirstAcuity(ac1, firstRowShown);
									}
									
									if (!(VX55Settings.getInstance(null).getFragment().isLeftShadeOn())) {
										VX55Settings.getInstance(null).getFragment().leftAcuity.setActive(true);
									}
									
									// When both eyes are shaded, the right and left slots
									// end inactive, whatever the steps above set.
									if (VX55Settings.getInstance(null).getFragment().isRightShadeOn()&& VX55Settings.getInstance(null).getFragment().isLeftShadeOn()) {
										VX55Settings.getInstance(null).getFragment().rightAcuity.setActive(false);
										VX55Settings.getInstance(null).getFragment().leftAcuity.setActive(false);
									}
								}
								else
								{
									// Without isVA the header and all three acuity slots are
									// switched off on every rendered row 0.
									VX55Settings.getInstance(null).getFragment().acuityHeader.setActive(false);
									VX55Settings.getInstance(null).getFragment().binocularAcuity.setActive(false);
									VX55Settings.getInstance(null).getFragment().rightAcuity.setActive(false);
									VX55Settings.getInstance(null).getFragment().leftAcuity.setActive(false);
								}
							}
							else if (i == 1) {
								// Row 1 repeats the row 0 steps with ac2, secondRowShown and
								// showSecondAcuity.
								html += TextUtils.htmlEncode(ac2);
								secondRowShown = true;
								if (VX55Settings.getInstance(null).isVA()) {
									VX55Settings.getInstance(null).getFragment().acuityHeader.setActive(true);
									VX55Settings.getInstance(null).getFragment().binocularAcuity.setActive(true);
									if (VX55Settings.getInstance(null).getFragment().rightAcuity.isActive() && VX55Settings.getInstance(null).getFragment().leftAcuity.isActive()) {
										VX55Settings.getInstance(null).getFragment().binocularAcuity.setValue(ac2);
									}
										
									if (VX55Settings.getInstance(null).getFragment().rightAcuity.isActive() && VX55Settings.getInstance(null).getFragment().binocularAcuity.isActive() && (!VX55Settings.getInstance(null).getFragment().leftAcuity.isActive())) {
										VX55Settings.getInstance(null).getFragment().rightAcuity.setValue(ac2);
									}
									
									if (VX55Settings.getInstance(null).getFragment().leftAcuity.isActive() && VX55Settings.getInstance(null).getFragment().binocularAcuity.isActive() && (!VX55Settings.getInstance(null).getFragment().rightAcuity.isActive())) {
										VX55Settings.getInstance(null).getFragment().leftAcuity.setValue(ac2);
									}
									
									if (VX55Settings.getInstance(null).getFragment().isRightShadeOn()) {
										VX55Settings.getInstance(null).getFragment().binocularAcuity.setActive(true);
										VX55Settings.getInstance(null).getFragment().leftAcuity.setActive(true);
										VX55Settings.getInstance(null).getFragment().showSecondAcuity(ac2, secondRowShown);
									}
									
									if (!(VX55Settings.getInstance(null).getFragment().isRightShadeOn())) {
										VX55Settings.getInstance(null).getFragment().rightAcuity.setActive(true);
									}
									
									if (VX55Settings.getInstance(null).getFragment().isLeftShadeOn()) {
										VX55Settings.getInstance(null).getFragment().binocularAcuity.setActive(true);
										VX55Settings.getInstance(null).getFragment().rightAcuity.setActive(true);
										VX55Settings.getInstance(null).getFragment().showSecondAcuity(ac2, secondRowShown);
									}
									
									if (!(VX55Settings.getInstance(null).getFragment().isLeftShadeOn())) {
										VX55Settings.getInstance(null).getFragment().leftAcuity.setActive(true);
									}
									
									if (VX55Settings.getInstance(null).getFragment().isRightShadeOn()&& VX55Settings.getInstance(null).getFragment().isLeftShadeOn()) {
										VX55Settings.getInstance(null).getFragment().rightAcuity.setActive(false);
										VX55Settings.getInstance(null).getFragment().leftAcuity.setActive(false);
									}
								}
								else
								{
									VX55Settings.getInstance(null).getFragment().acuityHeader.setActive(false);
									VX55Settings.getInstance(null).getFragment().binocularAcuity.setActive(false);
									VX55Settings.getInstance(null).getFragment().rightAcuity.setActive(false);
									VX55Settings.getInstance(null).getFragment().leftAcuity.setActive(false);
								}
							}
							else if (i == 2) {
								// Row 2 repeats the same steps with ac3, thirdRowShown and
								// showThirdAcuity.
								html += TextUtils.htmlEncode(ac3);
								thirdRowShown = true;
								if (VX55Settings.getInstance(null).isVA()) {
									VX55Settings.getInstance(null).getFragment().acuityHeader.setActive(true);
									VX55Settings.getInstance(null).getFragment().binocularAcuity.setActive(true);
									if (VX55Settings.getInstance(null).getFragment().rightAcuity.isActive() && VX55Settings.getInstance(null).getFragment().leftAcuity.isActive()) {
										VX55Settings.getInstance(null).getFragment().binocularAcuity.setValue(ac3);
									}
										
									if (VX55Settings.getInstance(null).getFragment().rightAcuity.isActive() && VX55Settings.getInstance(null).getFragment().binocularAcuity.isActive() && (!VX55Settings.getInstance(null).getFragment().leftAcuity.isActive())) {
										VX55Settings.getInstance(null).getFragment().rightAcuity.setValue(ac3);
									}
									
									if (VX55Settings.getInstance(null).getFragment().leftAcuity.isActive() && VX55Settings.getInstance(null).getFragment().binocularAcuity.isActive() && (!VX55Settings.getInstance(null).getFragment().rightAcuity.isActive())) {
										VX55Settings.getInstance(null).getFragment().leftAcuity.setValue(ac3);
									}
									
									if (VX55Settings.getInstance(null).getFragment().isRightShadeOn()) {
										VX55Settings.getInstance(null).getFragment().binocularAcuity.setActive(true);
										VX55Settings.getInstance(null).getFragment().leftAcuity.setActive(true);
										VX55Settings.getInstance(null).getFragment().showThirdAcuity(ac3, thirdRowShown);
									}
									
									if (!(VX55Settings.getInstance(null).getFragment().isRightShadeOn())) {
										VX55Settings.getInstance(null).getFragment().rightAcuity.setActive(true);
									}
									
									if (VX55Settings.getInstance(null).getFragment().isLeftShadeOn()) {
										VX55Settings.getInstance(null).getFragment().binocularAcuity.setActive(true);
										VX55Settings.getInstance(null).getFragment().rightAcuity.setActive(true);
										VX55Settings.getInstance(null).getFragment().showThirdAcuity(ac3, thirdRowShown);
									}
									
									if (!(VX55Settings.getInstance(null).getFragment().isLeftShadeOn())) {
										VX55Settings.getInstance(null).getFragment().leftAcuity.setActive(true);
									}
									
									if (VX55Settings.getInstance(null).getFragment().isRightShadeOn()&& VX55Settings.getInstance(null).getFragment().isLeftShadeOn()) {
										VX55Settings.getInstance(null).getFragment().rightAcuity.setActive(false);
										VX55Settings.getInstance(null).getFragment().leftAcuity.setActive(false);
									}
								}
								else
								{
									VX55Settings.getInstance(null).getFragment().acuityHeader.setActive(false);
									VX55Settings.getInstance(null).getFragment().binocularAcuity.setActive(false);
									VX55Settings.getInstance(null).getFragment().rightAcuity.setActive(false);
									VX55Settings.getInstance(null).getFragment().leftAcuity.setActive(false);
								}
							}
					
							// Rows from index 3 on reach this point with an empty acuity cell,
							// which keeps the symbol columns aligned.
							html += "</td> \n";
						}
						else if (mode != 3 || mode != 6) {
							if (i == 0) {
								// In these modes only row 0 gets an acuity cell, spanning all
								// nbRows rows and showing ac1; later rows hold only symbol cells.
								html += "\t\t\t<td rowspan=\"" + nbRows + "\" class=\"td_acuity\">";
								html += TextUtils.htmlEncode(ac1);
								html += "</td> \n";
								firstRowShown = true;
								if (VX55Settings.getInstance(null).isVA()) {
									VX55Settings.getInstance(null).getFragment().acuityHeader.setActive(true);	
									VX55Settings.getInstance(null).getFragment().binocularAcuity.setActive(true);
									if (VX55Settings.getInstance(null).getFragment().rightAcuity.isActive() && VX55Settings.getInstance(null).getFragment().leftAcuity.isActive()) {
										VX55Settings.getInstance(null).getFragment().binocularAcuity.setValue(ac1);
									}
									
									if (VX55Settings.getInstance(null).getFragment().rightAcuity.isActive() && VX55Settings.getInstance(null).getFragment().binocularAcuity.isActive() && (!VX55Settings.getInstance(null).getFragment().leftAcuity.isActive())) {
										VX55Settings.getInstance(null).getFragment().rightAcuity.setValue(ac1);
									}
									
									if (VX55Settings.getInstance(null).getFragment().leftAcuity.isActive() && VX55Settings.getInstance(null).getFragment().binocularAcuity.isActive() && (!VX55Settings.getInstance(null).getFragment().rightAcuity.isActive())) {
										VX55Settings.getInstance(null).getFragment().leftAcuity.setValue(ac1);
									}
									
									// Same widget logic as in the per-row modes, but no
									// showFirstAcuity call is made here.
									if (VX55Settings.getInstance(null).getFragment().isRightShadeOn()) {
										VX55Settings.getInstance(null).getFragment().binocularAcuity.setActive(true);
										VX55Settings.getInstance(null).getFragment().leftAcuity.setActive(true);
									}
									
									if (!(VX55Settings.getInstance(null).getFragment().isRightShadeOn())) {
										VX55Settings.getInstance(null).getFragment().rightAcuity.setActive(true);
									}
									
									if (VX55Settings.getInstance(null).getFragment().isLeftShadeOn()) {
										VX55Settings.getInstance(null).getFragment().binocularAcuity.setActive(true);
										VX55Settings.getInstance(null).getFragment().rightAcuity.setActive(true);
									}
									
									if (!(VX55Settings.getInstance(null).getFragment().isLeftShadeOn())) {
										VX55Settings.getInstance(null).getFragment().leftAcuity.setActive(true);
									}
									
									if (VX55Settings.getInstance(null).getFragment().isRightShadeOn()&& VX55Settings.getInstance(null).getFragment().isLeftShadeOn()) {
										VX55Settings.getInstance(null).getFragment().rightAcuity.setActive(false);
										VX55Settings.getInstance(null).getFragment().leftAcuity.setActive(false);
									}
								}
								else
								{
									VX55Settings.getInstance(null).getFragment().acuityHeader.setActive(false);
									VX55Settings.getInstance(null).getFragment().binocularAcuity.setActive(false);
									VX55Settings.getInstance(null).getFragment().rightAcuity.setActive(false);
									VX55Settings.getInstance(null).getFragment().leftAcuity.setActive(false);
								}
							}
						}
					
						// The row stops at the first index past the end of the symbol string, so a
						// short string leaves the last rows partly or fully empty.
						for (int j=0; j < nbCols; j++) {
							// Example: maxCols 5 and nbCols 3 give row 0 indices 0 to 2 and row 1
							// indices 5 to 7, so symbols 3, 4, 8 and 9 are skipped.
							int index = i*maxCols + j;
							if (index < vSymbols.length()) {
								html += "<td>";
								// opto, not mode, chooses how each symbol is drawn.
								html += symbolHtml(vSymbols, index, opto);
								html += "</td> \n";
							} else break;
						}					
					}

					html += "\t\t\t</tbody> \n\t\t</table> \n\t\t<div class=\"panelinfo\" id=\"l40App_optogrid_panelInfo\"> \n\t\t\t<div style=\"display:inline-block; width:150px; vertical-align: center\" id=\"l40App_optogrid_control22\"> \n\t\t\t\t<div class=\"group tools\" id=\"l40App_optogrid_group\"> \n";	
					// Without the red/green option both buttons are rendered disabled with R
					// marked active.
					if (rg == 0) {
						html += "\t\t\t\t\t<button class=\"enyo-tool-decorator onyx-button enyo-unselectable tinyButton onyx-negative active\" id=\"l40App_optogrid_btnRed\" disabled=\"true\">R</button> \n";
						html += "\t\t\t\t\t<button class=\"enyo-tool-decorator onyx-button enyo-unselectable tinyButton onyx-affirmative\" id=\"l40App_optogrid_btnGreen\" disabled=\"true\">G</button> \n";
					}
					else {
						// With the option on the buttons call selectRedGreen(0) for red and (1)
						// for green through the bridge; the "active" class marks the one matching
						// colorMode, and any mode other than RED marks green.
						html += "\t\t\t\t\t<button onClick=\"AndroidCode.selectRedGreen(0);\"  class=\"enyo-tool-decorator onyx-button enyo-unselectable tinyButton onyx-negative ";
						if (colorMode == ColorOption.RED) html += "active";
						html += "\" id=\"l40App_optogrid_btnRed\">R</button> \n";
						html += "\t\t\t\t\t<button onClick=\"AndroidCode.selectRedGreen(1);\" class=\"enyo-tool-decorator onyx-button enyo-unselectable tinyButton onyx-affirmative ";
						if (colorMode != ColorOption.RED) html += "active";
						html += "\" id=\"l40App_optogrid_btnGreen\">G</button> \n";

					}
					html += "\t\t\t\t</div> \n\t\t\t</div> \n";
					html += "\t\t\t<div style=\"display:inline-block; width:width:180px; text-align:center; vertical-align: center\" id=\"l40App_optogrid_control23\"> \n\t\t\t\t<span id=\"l40App_optogrid_control24\">Contraste : </span><span id=\"l40App_optogrid_contrast\">";
					// contrast and dist were HTML-encoded when read, so they go in unchanged.
					html += contrast;
					html += "</span> \n\t\t\t</div> \n\t\t\t<div style=\"display:inline-block; display:inline-block; width:180px; text-align:center; vertical-align: center\" id=\"l40App_optogrid_control25\"> \n\t\t\t\t<span id=\"l40App_optogrid_control26\">Distance : </span> \n";
					html += "\t\t\t\t<span id=\"l40App_optogrid_distance\">" + dist + "</span> \n";
					html += "\t\t\t</div> \n\t\t</div> \n";
					html += "\t</div> \n";
					html += "\t</body> \n";
					html += "\t</html> ";
				}
	
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// Only the non-empty path checks for a missing view; without attachWebView nothing is
			// shown.
			if (webView != null) {
				webView.setPadding(0, 0, 0, 0);
				// Per the WebView API the argument is a percentage, so pages open at 57 percent
				// scale.
				webView.setInitialScale(57);
				
				// The base URL makes relative paths such as "large/..." and the stylesheet names
				// resolve inside the app's asset folder.
				webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
			}
		}
	}	
	
	/**
	 * Starts a FetchTask for the given test, passing this renderer to it; the test type must be
	 * set before execute.
	 */
	public boolean runTest(TestItem test) {

		// Without an activated license no task is created and nothing changes.
		if (LicenseManager.getInstance(context).isActivated()) {
			// Fetch data 
			FetchTask task = new FetchTask(this);
			task.setTestType(test);
			task.execute();
			
		}

		// Returns true whether or not a fetch started, so callers cannot learn the license state
		// from it.
		return true;
	}
	
}
