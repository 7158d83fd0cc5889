/*
 * Loads an eye-exam record from XML, taken either from a stream or from the previous-exam text
 * held by VX55Settings, into public fields. The DeviceModel passed by the caller chooses which
 * XPath block is read, while model itself comes from the document's model_name. After reading,
 * sphere and cylinder are rounded to quarter steps, half pupil distances are clamped, and
 * cylinders are transposed to the sign convention VX55Settings selects. Additions are also pushed
 * to the settings fragment's display text. available decides whether toString prints values or NOT
 * AVAILABLE.
 */
package com.zalrovio.eyetest;

import android.app.Activity;
import android.content.res.AssetManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class Measurement {
	/**
	 * Right-eye refraction. After a load, sphere and cylinder sit on 0.25 steps and the cylinder
	 * sign follows isPositiveCyl.
	 */
	public float sphereRight;
	public float cylinderRight;
	public float axisRight;
	public float sphereLeft;
	public float cylinderLeft;
	public float axisLeft;
	/**
	 * One value shared by both eyes. The VX55 and VX35 loads write it twice, left path then right
	 * path, so the right path's value is the one kept.
	 */
	public float addition;
	/**
	 * Prism values are stored as parsed, without rounding, and are filled only by the VX55 branch.
	 */
	public float leftPrismResult;
	public float leftPrismBase;
	public float rightPrismResult;
	public float rightPrismBase;
	/**
	 * Half pupil distances, clamped to 26 to 40 after every full load. toString prints their sum.
	 */
	public float pupilDistanceLeft; 
	public float pupilDistanceRight;
	public String patientId;
	public String patientFirstName;
	public String lastName;
	public String measurementId;
	/**
	 * Keratometry fields are filled only by the VX95 branch. Units fall back to "mm" when the
	 * attribute is missing.
	 */
	public float leftK1Radius;
	public float leftK1Axis;
	public float leftK2Radius;
	public float leftK2Axis;
	public float rightK1Radius;
	public float rightK1Axis;
	public float rightK2Radius;
	public float rightK2Axis;
	public String leftK1Unit;
	public String leftK2Unit;
	public String rightK1Unit;
	public String rightK2Unit;
	public float rightCylinderPower;
	public float rightCylinderAxis;
	public float leftCylinderPower;
	public float leftCylinderAxis;
	/**
	 * Taken from the document's model_name, independently of the deviceModel argument that drives
	 * parsing.
	 */
	public DeviceModel model;
	/**
	 * Becomes true through the defaults constructor, setAvailable, or a full load that is not in
	 * settings mode.
	 */
	private boolean available = false;
	/**
	 * Used only by loadTemplate to reach the app's assets.
	 */
	private Activity activity;
	private String sourceName;
	/**
	 * The last DOM parsed by loadMeasurement or loadTemplate, exposed through getDocument.
	 */
	private Document document;
	private boolean dataLoaded;
	/**
	 * The prefixes (1) to (4) mark the stage that failed: parser configuration, XML parsing, I/O,
	 * or XPath evaluation.
	 */
	private String errorMessage;
	
	/**
	 * Turns text Float.parseFloat rejects into 0, for example the empty string an XPath string
	 * evaluation returns for a missing element. The stack trace is printed and loading carries on.
	 */
	private float parseFloatOrZero(String str) {
		float d = 0.0f;
		try {
		d = Float.parseFloat(str);
		} catch (NumberFormatException e) {
			e.printStackTrace() ;
		}
		return d;
	}
	/**
	 * Returns only the first name field.
	 */
	public String getPatientName() {
		return patientFirstName;
	}
	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}
	public void setDataLoaded(boolean dataLoaded) {
		this.dataLoaded = dataLoaded;
	}
	
	/**
	 * Parses is or, when is is null and readVX55Settings is set, the previous-exam XML from
	 * VX55Settings. Returns false for null input without that flag, for any parse or XPath failure
	 * (setting errorMessage), and for a deviceModel with no branch. checkDataOnly returns right
	 * after parsing.
	 */
	boolean loadMeasurement(InputStream is, boolean checkDataOnly, DeviceModel deviceModel, boolean readVX55Settings) {
		// Cleared up front so that any early return leaves no stale name and available false.
		patientFirstName = null;
		available = false;
		
		if (is == null && !readVX55Settings)
			return false;
		
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder;
		XPath xpath = null;
		try {
			builder = documentBuilderFactory.newDocumentBuilder();
			if (is!=null) {
				document = builder.parse(is);
			} else {
				// Inserts line breaks after '>' when it precedes a tab, four spaces or "</optic",
				// then parses the bytes in the platform default charset.
				String previousExamXml = VX55Settings.getInstance(null).getPreviousExam().replaceAll(">\t", ">\r\n\t").replaceAll(">    ", ">\r\n    ").replaceAll("></optic", ">\r\n</optic");
				document = builder.parse(new ByteArrayInputStream(previousExamXml.getBytes()));
			}
			xpath = XPathFactory.newInstance().newXPath();
			// In check-only mode a well-formed document yields true before any field is read.
			// Every field keeps its old value except patientFirstName, which is now null.
			if (checkDataOnly)
				return true;
		} catch (ParserConfigurationException e) {
			errorMessage = "(1)" + e.getMessage();
			e.printStackTrace();
			return false;
		} catch (SAXException e) {
			errorMessage = "(2)" + e.getMessage();
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			errorMessage = "(3)" + e.getMessage();
			e.printStackTrace();
			return false;
		}
		try {
			this.model = DeviceModel.fromName((String) xpath.compile("/optic/optometry/model_name/text()").evaluate(document,XPathConstants.STRING));

			patientId = (String) xpath.compile("/optic/optometry/patient/ID/text()").evaluate(document, XPathConstants.STRING);
			patientFirstName = (String) xpath.compile("/optic/optometry/patient/first_name/text()").evaluate(document, XPathConstants.STRING);

			// The branch follows the caller's deviceModel. A document written for another layout
			// mostly yields zeros, because missing paths come back empty and parse to 0.
			switch(deviceModel) {
			case VX55:
				measurementId = (String) xpath.compile("/optic/optometry/subjective_mesurement/ID/text()").evaluate(document, XPathConstants.STRING);

			    // Every numeric value is read as text and passed through parseFloatOrZero, so an
			    // absent element gives 0 rather than an exception.
			    pupilDistanceRight = parseFloatOrZero((String)xpath.compile("/optic/optometry/subjective_mesurement/measure_REF/ref_left/far_vision/half_far_pupil_distance/text()").evaluate(document, XPathConstants.STRING));
				// Rounds to the nearest 0.25. For example, 31.6 × 4 = 126.4, which rounds to 126,
				// and 126 / 4 = 31.5.
				pupilDistanceRight = Math.round(pupilDistanceRight*4.0f)/4.0f;
				
				sphereRight = parseFloatOrZero((String)xpath.compile("/optic/optometry/subjective_mesurement/measure_REF/ref_left/far_vision/sphere/text()").evaluate(document, XPathConstants.STRING));
				sphereRight = Math.round(sphereRight*4.0f)/4.0f;
				
				cylinderRight = parseFloatOrZero((String)xpath.compile("/optic/optometry/subjective_mesurement/measure_REF/ref_left/far_vision/cylinder/text()").evaluate(document, XPathConstants.STRING));
				cylinderRight = Math.round(cylinderRight*4.0f)/4.0f;
				
				// Axes are kept as parsed, without quarter-step rounding.
				axisRight = parseFloatOrZero((String)xpath.compile("/optic/optometry/subjective_mesurement/measure_REF/ref_left/far_vision/axis/text()").evaluate(document, XPathConstants.STRING));
				
				// Both branches store the addition in the fragment and show it formatted, for
				// example 1.5 as "+1.50". The near-vision branch also greys the text with colour
				// 0.5.
				addition = parseFloatOrZero((String)xpath.compile("/optic/optometry/subjective_mesurement/measure_REF/ref_left/near_vision/addition/text()").evaluate(document, XPathConstants.STRING));
				if (VX55Settings.getInstance(null).getFragment()
						.isNearVision()) {
					VX55Settings.getInstance(null).getFragment()
							.setAddition(addition);
					VX55Settings
							.getInstance(null)
							.getFragment().additionText
							.setText(String.format("%+05.2f", addition));
					VX55Settings
							.getInstance(null)
							.getFragment().additionText
							.setColor(0.5f, 0.5f, 0.5f);
				} else {
					VX55Settings.getInstance(null).getFragment()
							.setAddition(addition);
					VX55Settings
							.getInstance(null)
							.getFragment().additionText
							.setText(String.format("%+05.2f", addition));
				}
				
				leftPrismResult = parseFloatOrZero((String)xpath.compile("/optic/optometry/subjective_mesurement/measure_REF/ref_left/far_vision/prism/polar/resulting_prism/text()").evaluate(document, XPathConstants.STRING));
				leftPrismBase = parseFloatOrZero((String)xpath.compile("/optic/optometry/subjective_mesurement/measure_REF/ref_left/far_vision/prism/polar/base/text()").evaluate(document, XPathConstants.STRING));
				
				pupilDistanceLeft = parseFloatOrZero((String)xpath.compile("/optic/optometry/subjective_mesurement/measure_REF/ref_right/far_vision/half_far_pupil_distance/text()").evaluate(document, XPathConstants.STRING));
				pupilDistanceLeft = Math.round(pupilDistanceLeft*4.0f)/4.0f;
				
				sphereLeft = parseFloatOrZero((String)xpath.compile("/optic/optometry/subjective_mesurement/measure_REF/ref_right/far_vision/sphere/text()").evaluate(document, XPathConstants.STRING));
				sphereLeft = Math.round(sphereLeft*4.0f)/4.0f;
				
				cylinderLeft = parseFloatOrZero((String)xpath.compile("/optic/optometry/subjective_mesurement/measure_REF/ref_right/far_vision/cylinder/text()").evaluate(document, XPathConstants.STRING));
				cylinderLeft = Math.round(cylinderLeft*4.0f)/4.0f;
				
				axisLeft = parseFloatOrZero((String)xpath.compile("/optic/optometry/subjective_mesurement/measure_REF/ref_right/far_vision/axis/text()").evaluate(document, XPathConstants.STRING));
				
				// This second read replaces addition, so the field and the fragment end with the
				// ref_right value.
				addition = parseFloatOrZero((String)xpath.compile("/optic/optometry/subjective_mesurement/measure_REF/ref_right/near_vision/addition/text()").evaluate(document, XPathConstants.STRING));
				if (VX55Settings.getInstance(null).getFragment()
						.isNearVision()) {
					VX55Settings.getInstance(null).getFragment()
							.setAddition(addition);
					VX55Settings
							.getInstance(null)
							.getFragment().additionText
							.setText(String.format("%+05.2f", addition));
					VX55Settings
							.getInstance(null)
							.getFragment().additionText
							.setColor(0.5f, 0.5f, 0.5f);
				} else {
					VX55Settings.getInstance(null).getFragment()
							.setAddition(addition);
					VX55Settings
							.getInstance(null)
							.getFragment().additionText
							.setText(String.format("%+05.2f", addition));
				}
				
				rightPrismResult = parseFloatOrZero((String)xpath.compile("/optic/optometry/subjective_mesurement/measure_REF/ref_right/far_vision/prism/polar/resulting_prism/text()").evaluate(document, XPathConstants.STRING));
				rightPrismBase = parseFloatOrZero((String)xpath.compile("/optic/optometry/subjective_mesurement/measure_REF/ref_right/far_vision/prism/polar/base/text()").evaluate(document, XPathConstants.STRING));
				
				break;
			case VX35:
				// The VX35 layout keeps values directly under each eye node. Pupil distances are
				// not rounded here, only clamped later.
				measurementId = (String) xpath.compile("/optic/optometry/LSM_mesurement/ID/text()").evaluate(document, XPathConstants.STRING);
				
				pupilDistanceLeft = parseFloatOrZero((String)xpath.compile("/optic/optometry/LSM_mesurement/measure_REF/ref_left/half_far_pupil_distance/text()").evaluate(document, XPathConstants.STRING));
				sphereLeft = parseFloatOrZero((String)xpath.compile("/optic/optometry/LSM_mesurement/measure_REF/ref_left/sphere/text()").evaluate(document, XPathConstants.STRING));
				sphereLeft = Math.round(sphereLeft*4.0f)/4.0f;
				cylinderLeft = parseFloatOrZero((String)xpath.compile("/optic/optometry/LSM_mesurement/measure_REF/ref_left/cylinder/text()").evaluate(document, XPathConstants.STRING));
				cylinderLeft = Math.round(cylinderLeft*4.0f)/4.0f;
				axisLeft = parseFloatOrZero((String)xpath.compile("/optic/optometry/LSM_mesurement/measure_REF/ref_left/axis/text()").evaluate(document, XPathConstants.STRING));

				// The grey colour is applied when near vision is off, the reverse of the VX55
				// branch. The addition itself is read the same way in both branches.
				if (!VX55Settings.getInstance(null).getFragment()
						.isNearVision()) {
					addition = parseFloatOrZero((String)xpath.compile("/optic/optometry/LSM_mesurement/measure_REF/ref_left/addition/text()").evaluate(document, XPathConstants.STRING));
					VX55Settings.getInstance(null).getFragment()
							.setAddition(addition);
					VX55Settings
							.getInstance(null)
							.getFragment().additionText
							.setText(String.format("%+05.2f", addition));

					VX55Settings
							.getInstance(null)
							.getFragment().additionText
							.setColor(0.5f, 0.5f, 0.5f);
				} else {
					addition = parseFloatOrZero((String)xpath.compile("/optic/optometry/LSM_mesurement/measure_REF/ref_left/addition/text()").evaluate(document, XPathConstants.STRING));
					VX55Settings.getInstance(null).getFragment()
							.setAddition(addition);
					VX55Settings
							.getInstance(null)
							.getFragment().additionText
							.setText(String.format("%+05.2f", addition));	
				}
				
				pupilDistanceRight = parseFloatOrZero((String)xpath.compile("/optic/optometry/LSM_mesurement/measure_REF/ref_right/half_far_pupil_distance/text()").evaluate(document, XPathConstants.STRING));
				sphereRight = parseFloatOrZero((String)xpath.compile("/optic/optometry/LSM_mesurement/measure_REF/ref_right/sphere/text()").evaluate(document, XPathConstants.STRING));
				sphereRight = Math.round(sphereRight*4.0f)/4.0f;
				cylinderRight = parseFloatOrZero((String)xpath.compile("/optic/optometry/LSM_mesurement/measure_REF/ref_right/cylinder/text()").evaluate(document, XPathConstants.STRING));
				cylinderRight = Math.round(cylinderRight*4.0f)/4.0f;
				axisRight = parseFloatOrZero((String)xpath.compile("/optic/optometry/LSM_mesurement/measure_REF/ref_right/axis/text()").evaluate(document, XPathConstants.STRING));
				
				if (!VX55Settings.getInstance(null).getFragment()
						.isNearVision()) {
					// Again replaces the addition read from the left path.
					addition = parseFloatOrZero((String)xpath.compile("/optic/optometry/LSM_mesurement/measure_REF/ref_right/addition/text()").evaluate(document, XPathConstants.STRING));
					VX55Settings.getInstance(null).getFragment()
							.setAddition(addition);
					
					VX55Settings
							.getInstance(null)
							.getFragment().additionText
							.setText(String.format("%+05.2f", addition));

					VX55Settings
							.getInstance(null)
							.getFragment().additionText
							.setColor(0.5f, 0.5f, 0.5f);
				} else {
					addition = parseFloatOrZero((String)xpath.compile("/optic/optometry/LSM_mesurement/measure_REF/ref_right/addition/text()").evaluate(document, XPathConstants.STRING));
					VX55Settings.getInstance(null).getFragment()
							.setAddition(addition);
					VX55Settings
							.getInstance(null)
							.getFragment().additionText
							.setText(String.format("%+05.2f", addition));
				}
				break;
			// VX95 reads Photopic wavefront refraction plus topography keratometry. Addition and
			// prism fields are not touched here and keep their earlier values.
			case VX95:
				measurementId = (String) xpath.compile("/optic/optometry/objective_mesurement/ID/text()").evaluate(document, XPathConstants.STRING);

				pupilDistanceLeft = parseFloatOrZero((String)xpath.compile("/optic/optometry/objective_mesurement/measure_WF/wf_left/half_far_pupillary_distance/text()").evaluate(document, XPathConstants.STRING));
				sphereLeft = parseFloatOrZero((String)xpath.compile("/optic/optometry/objective_mesurement/measure_WF/wf_left/Photopic/sphere/text()").evaluate(document, XPathConstants.STRING));
				sphereLeft = Math.round(sphereLeft*4.0f)/4.0f;
				cylinderLeft = parseFloatOrZero((String)xpath.compile("/optic/optometry/objective_mesurement/measure_WF/wf_left/Photopic/cylinder/text()").evaluate(document, XPathConstants.STRING));
				cylinderLeft = Math.round(cylinderLeft*4.0f)/4.0f;
				axisLeft = parseFloatOrZero((String)xpath.compile("/optic/optometry/objective_mesurement/measure_WF/wf_left/Photopic/axis/text()").evaluate(document, XPathConstants.STRING));

				leftK1Radius = parseFloatOrZero((String)xpath.compile("/optic/optometry/objective_mesurement/measure_TOPO/topo_left/sim_k/K1/radius/text()").evaluate(document, XPathConstants.STRING));
				// An absent unit attribute evaluates to an empty string, so "mm" is substituted.
				leftK1Unit = (String)xpath.compile("/optic/optometry/objective_mesurement/measure_TOPO/topo_left/sim_k/K1/radius/@unit").evaluate(document, XPathConstants.STRING);
				if (leftK1Unit.length()<1) leftK1Unit = "mm";
				leftK1Axis = parseFloatOrZero((String)xpath.compile("/optic/optometry/objective_mesurement/measure_TOPO/topo_left/sim_k/K1/axis/text()").evaluate(document, XPathConstants.STRING));
				leftK2Radius = parseFloatOrZero((String)xpath.compile("/optic/optometry/objective_mesurement/measure_TOPO/topo_left/sim_k/K2/radius/text()").evaluate(document, XPathConstants.STRING));
				leftK2Unit = (String)xpath.compile("/optic/optometry/objective_mesurement/measure_TOPO/topo_left/sim_k/K2/radius/@unit").evaluate(document, XPathConstants.STRING);
				if (leftK2Unit.length()<1) leftK2Unit = "mm";
				leftK2Axis = parseFloatOrZero((String)xpath.compile("/optic/optometry/objective_mesurement/measure_TOPO/topo_left/sim_k/K2/axis/text()").evaluate(document, XPathConstants.STRING));
				leftCylinderPower = parseFloatOrZero((String)xpath.compile("/optic/optometry/objective_mesurement/measure_TOPO/topo_left/sim_k/cylinder/power/text()").evaluate(document, XPathConstants.STRING));
				leftCylinderAxis = parseFloatOrZero((String)xpath.compile("/optic/optometry/objective_mesurement/measure_TOPO/topo_left/sim_k/cylinder/axis/text()").evaluate(document, XPathConstants.STRING));
				
				pupilDistanceRight = parseFloatOrZero((String)xpath.compile("/optic/optometry/objective_mesurement/measure_WF/wf_right/half_far_pupillary_distance/text()").evaluate(document, XPathConstants.STRING));
				sphereRight = parseFloatOrZero((String)xpath.compile("/optic/optometry/objective_mesurement/measure_WF/wf_right/Photopic/sphere/text()").evaluate(document, XPathConstants.STRING));
				sphereRight = Math.round(sphereRight*4.0f)/4.0f;
				cylinderRight = parseFloatOrZero((String)xpath.compile("/optic/optometry/objective_mesurement/measure_WF/wf_right/Photopic/cylinder/text()").evaluate(document, XPathConstants.STRING));
				cylinderRight = Math.round(cylinderRight*4.0f)/4.0f;
				axisRight = parseFloatOrZero((String)xpath.compile("/optic/optometry/objective_mesurement/measure_WF/wf_right/Photopic/axis/text()").evaluate(document, XPathConstants.STRING));

				rightK1Radius = parseFloatOrZero((String)xpath.compile("/optic/optometry/objective_mesurement/measure_TOPO/topo_right/sim_k/K1/radius/text()").evaluate(document, XPathConstants.STRING));
				rightK1Unit = (String)xpath.compile("/optic/optometry/objective_mesurement/measure_TOPO/topo_right/sim_k/K1/radius/@unit").evaluate(document, XPathConstants.STRING);
				if (rightK1Unit.length()<1) rightK1Unit = "mm";
				rightK1Axis = parseFloatOrZero((String)xpath.compile("/optic/optometry/objective_mesurement/measure_TOPO/topo_right/sim_k/K1/axis/text()").evaluate(document, XPathConstants.STRING));

				rightK2Radius = parseFloatOrZero((String)xpath.compile("/optic/optometry/objective_mesurement/measure_TOPO/topo_right/sim_k/K2/radius/text()").evaluate(document, XPathConstants.STRING));
				rightK2Unit = (String)xpath.compile("/optic/optometry/objective_mesurement/measure_TOPO/topo_right/sim_k/K2/radius/@unit").evaluate(document, XPathConstants.STRING);
				if (rightK2Unit.length()<1) rightK2Unit = "mm";
				rightK2Axis = parseFloatOrZero((String)xpath.compile("/optic/optometry/objective_mesurement/measure_TOPO/topo_right/sim_k/K2/axis/text()").evaluate(document, XPathConstants.STRING));

				rightCylinderPower = parseFloatOrZero((String)xpath.compile("/optic/optometry/objective_mesurement/measure_TOPO/topo_right/sim_k/cylinder/power/text()").evaluate(document, XPathConstants.STRING));
				rightCylinderAxis = parseFloatOrZero((String)xpath.compile("/optic/optometry/objective_mesurement/measure_TOPO/topo_right/sim_k/cylinder/axis/text()").evaluate(document, XPathConstants.STRING));

				break;
			// Any deviceModel without a branch fails. The message names the document's model, not
			// the argument.
			default:
				errorMessage = "model_name "+model.name()+" not knowm.";
				return false;
			}
		} catch (XPathExpressionException e) {
			errorMessage = "(4)" + e.getMessage();
			e.printStackTrace();
			return false;
		}
		
		// Clamps each half distance to 26 to 40: a missing value read as 0 becomes 26, and 45
		// becomes 40.
		pupilDistanceRight = Math.min(40f, Math.max(26f, pupilDistanceRight));
		pupilDistanceLeft = Math.min(40f, Math.max(26f, pupilDistanceLeft));
		// transpose the cylinder to the sign convention selected in the settings
		if (VX55Settings.getInstance(null).isPositiveCyl()) {
			// Plus-cylinder transposition: the sphere gains the cylinder, the cylinder flips sign,
			// and the axis turns 90° and is wrapped into 0 to 180. Example: sphere -1.00, cylinder
			// -0.50, axis 30 gives axis -60, wrapped to 120, with sphere -1.50 and cylinder +0.50.
			if (cylinderRight<0) {
				if (axisRight>90f)
					axisRight+=90f;
				else
					axisRight-=90f;
				if (axisRight>180f)
					axisRight-=180f;
				else if (axisRight<0f)
					axisRight+=180f;
				sphereRight+=cylinderRight;
				cylinderRight*=-1;
			}
			// Same transposition for the left eye. For example, axis 120 becomes 210 and wraps to
			// 30.
			if (cylinderLeft<0) {
				if (axisLeft>90f)
					axisLeft+=90f;
				else
					axisLeft-=90f;
				if (axisLeft>180f)
					axisLeft-=180f;
				else if (axisLeft<0f)
					axisLeft+=180f;
				sphereLeft+=cylinderLeft;
				cylinderLeft*=-1;
			}
		} else {
			// Minus-cylinder transposition. An axis from 0 to 180 stays in that range after
			// turning 90°, so no wrap step follows. Example: sphere +1.00, cylinder +0.75, axis
			// 100 gives axis 10, sphere +1.75 and cylinder -0.75.
			if (cylinderRight>0) {
				if (axisRight>90f)
					axisRight-=90f;
				else
					axisRight+=90f;
				sphereRight+=cylinderRight;
				cylinderRight*=-1;
			}
			if (cylinderLeft>0) {
				if (axisLeft>90f)
					axisLeft-=90f;
				else
					axisLeft+=90f;
				sphereLeft+=cylinderLeft;
				cylinderLeft*=-1;
			}
		}
		
		// In settings-read mode the data is parsed but available stays false, as set on entry.
		if (!readVX55Settings)
			available = true;
		
		return true;
	}

	public void setAvailable(boolean flag ) {
		this.available = flag;
	}
	public boolean isDataLoaded() {
		return dataLoaded;
	}
	public Document getDocument() {
		return document;
	}
	public String getSourceName() {
		return sourceName;
	}
	
	/**
	 * withDefaults gives a displayable zero prescription with 32.5 per half distance, 65 in
	 * toString. Without it every float is 0 and available is false.
	 */
	public Measurement(boolean withDefaults, Activity activity) {
		super();
		this.activity = activity;
		if (withDefaults) {
			available = true;
			axisLeft = 0f;
			axisRight = 0f;
			cylinderLeft = 0f;
			cylinderRight = 0f;
			sphereLeft = 0f;
			sphereRight = 0f;
			pupilDistanceRight = 32.5f;
			pupilDistanceLeft = 32.5f;
			addition = 0f;

		}
	}
	
	/**
	 * Replaces document with the template.xml asset. Any failure leaves the previous document in
	 * place, and only a configuration error records errorMessage. Needs a non-null activity.
	 */
	public void loadTemplate() {
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder;
		
		AssetManager assetManager = activity.getAssets();
		try {
			builder = documentBuilderFactory.newDocumentBuilder();
			document = builder.parse(assetManager.open("template.xml"));
		} catch (ParserConfigurationException e) {
			errorMessage = "(1)" + e.getMessage();
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}

	public boolean isAvailable() {
		return available;
	}

	/**
	 * Returns refraction, addition, prisms and pupil distances to their default values. available,
	 * patient data, model and keratometry are left as they are.
	 */
	public void reset() {
		addition = 0f;
		leftPrismResult = 0f;
		rightPrismBase = 0f;
		rightPrismResult = 0f;
		leftPrismBase = 0f;
		axisLeft = 0f;
		axisRight = 0f;
		cylinderLeft = 0f;
		cylinderRight = 0f;
		sphereLeft = 0f;
		sphereRight = 0f;
		pupilDistanceRight = 32.5f;
		pupilDistanceLeft = 32.5f;		
	}
	@Override
	public String toString() {
		// One row: right sphere, cylinder and axis, then total pupil distance, then the left
		// values. Defaults print as +00.00, +0.00, 000° and 65.
		return available?	
		String.format("%+06.2f    %+05.2f    %03.0f°         %02.0f         %+06.2f    %+05.2f    %03.0f°",
				sphereRight, cylinderRight, axisRight, pupilDistanceRight+pupilDistanceLeft,sphereLeft,cylinderLeft,axisLeft)
		:"NOT AVAILABLE";
	}
}
