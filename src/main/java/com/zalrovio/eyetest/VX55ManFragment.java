package com.zalrovio.eyetest;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.IOException;
import java.util.Timer;

import org.andengine.c.f.b_2;

import com.zalrovio.widget.control.BlendedSprite;
import com.zalrovio.widget.control.CcPrismControl;
import com.zalrovio.widget.control.MoveListener;
import com.zalrovio.widget.control.PopupListener;
import com.zalrovio.widget.control.RotactorControl;
import com.zalrovio.widget.control.WheelController;

public class VX55ManFragment extends org.andengine.e.a.f {
	public static WheelController leftWheel, rightWheel;
	private static int screenHeight = 752;

	b_2 pdSumText, rightPdText, leftPdText, additionText, rightPrismText, leftPrismText, ccPrismText, pdLabel, valText, varText, addLabel, vaLabel;
	BlendedSprite buttonsSprite;
	org.andengine.c.e.a_2 importSprite, binoMonoSprite, logoSprite, ccPrismSprite;
	public org.andengine.c.e.a_2 retinoSprite;
	org.andengine.c.e.a_2 optionsButton, axisStepSprite;
	BlendedSprite leftPdTouchSprite, rightPdTouchSprite, leftFarNearSprite, rightFarNearSprite;
	BlendedSprite leftAccRotTouchSprite, rightAccRotTouchSprite, leftAccTapSprite, rightAccTapSprite, activeAreaSprite, addTouchSprite, vaTouchSprite;

	Dialog refractionDialog;
	ImageButton arkIdButton;
	Button arkButton, arkSideButton, lsmButton, lsmSideButton, measureGButton, measureGSideButton, measureHButton, measureHSideButton;

	BlendedSprite leftAxisSprite, rightAxisSprite, leftAccTextSprite, rightAccTextSprite;
	RotactorControl leftAccRotator, rightAccRotator;
	BlendedSprite leftScaleSprite, rightScaleSprite, leftPdSprite, rightPdSprite, pdScaleBgSprite, pdIndicatorSprite, addCellSprite, vaCellSprite;
	BlendedSprite leftIndicatorSprite, rightIndicatorSprite, helpSprite, newPatientSprite, menuBackground2Sprite, endExamSprite, preExamSprite, resetButtonSprite, overlaySprite, menuBackground1Sprite;

	int spareInt;
	String spareText;
	float spareFloat;

	FloatHolder pdRightValue, pdLeftValue, additionValue;
	private FloatHolder rightPrismValue, leftPrismValue, ccPrismValue;
	FloatHolder leftSelector, rightSelector;
	float rightPrismOffset2, leftPrismOffset2, rightPrismOffset;
	private float leftPrismOffset, rightAxisOffset, leftAxisOffset;
	String primaryLabel, secondaryLabel, tertiaryLabel;

	ImageButton closeButton, mrx1Button;
	TextView headerText, lsmHeaderText;
	ImageButton mrx2Button, lsmIdButton;
	Button refreshButton;

	Timer connectionTimer;
	ConnectionPollTask2 connectionPoll;

	int frameState, frameCounter, frameMark;

	private org.andengine.opengl.c.c.b pdTouchRegion, farNearTouchRegion, accRotTouchRegion, accTapTouchRegion, activeAreaTouchRegion, addTouchRegion, vaTouchRegion, sphereTouchRegion, sphereWheelTouchRegion, plusTouchRegion, minusTouchRegion;
	private org.andengine.opengl.c.c.f farNearRegion, importRegion, binomonoRegion, logoRegion, ccPrismRegion, retinoRegion, axisStepRegion, toolsRegion;
	private org.andengine.opengl.c.a.a.c primaryAtlas, touchAtlas;
	private org.andengine.opengl.c.a.a.a_2 farNearAtlas, importAtlas, binomonoAtlas, logoAtlas, ccPrismAtlas;

	private org.andengine.c.c.e mainScene;
	private org.andengine.b.a.a_2 camera;

	private org.andengine.opengl.c.c.b accessoriesRegion, accTxtLeftRegion, accTxtRightRegion, pdRegion, newPatientRegion, helpRegion, logoButtonRegion, popupBg2Region, popupBg1Region;
	private org.andengine.opengl.c.c.b plusMinusRegion, resetRegion, preExamRegion, endExamRegion, pdScaleBgRegion, pdScaleNumRegion, addCellRegion, vaCellRegion, lensBgRegion, indicAccRegion;
	private org.andengine.opengl.c.a.a.a_2 retinoAtlas, axisStepAtlas, toolsAtlas;

	private TextureRegionHolder leftRegion, rightRegion, upRegion, refractBgRegion, transparentRegion, redWheelRegion, greenWheelRegion;

	private org.andengine.a.c.a_2 accSound;
	org.andengine.a.c.a_2 menuSound, settingSound;
	private org.andengine.opengl.a.a_2 largeFont, mediumFont, smallFont;

	private org.andengine.c.e.a_2 leftPowerHandler, rightPowerHandler;
	CcPrismControl leftCcPrism, rightCcPrism;
	BluetoothLink device;
	DataSetManager dataSetManager, previousDataSetManager;
	Measurement measurement, lastMeasurement;
	private MoveListener moveListener;

	boolean pendingFlag = false;
	boolean sideLocked = false;
	boolean modeLocked = false;
	boolean panelLit = false;
	boolean headlightOn = false;
	boolean wheelLocked = false;
	boolean examRunning = false;
	private boolean tabsLocked = false;
	boolean primaryLabelActive = false;
	boolean secondaryLabelActive = false;
	boolean tertiaryLabelActive = false;
	boolean rightShadeOn = false;
	boolean leftShadeOn = false;
	boolean touchZonesVisible = false;
	boolean examMode = false;
	boolean optionsMenuOpen = false;
	private boolean syncPending = false;
	private boolean resetPending = false;

	// Status icons, refreshed by StatusPollTask (Bluetooth link) and ConnectionPollTask2 (LAN box):
	// frame 1 while connected, frame 0 otherwise.
	org.andengine.c.e.a_2 bluetoothIcon, serverIcon;
	private org.andengine.opengl.c.c.f bluetoothLogoRegion, serverRegion;
	private org.andengine.opengl.c.a.a.a_2 bluetoothLogoAtlas, serverAtlas;
	boolean serverConnected = false;
	// Shown while an exam session is memorised; the new patient button hides it again.
	b_2 infoSprite;
	static org.andengine.a.c.a_2 statusMessage, detailMessage;
	org.andengine.a.c.a_2 firstBlinkMessage, secondBlinkMessage;
	public PopupListener popupListener = new RetinoPopupListener(this);
	// VA slots over the VA texts: first is binocular, second the right eye, third the left eye.
	AcuitySlot acuityHeader, firstAcuity, secondAcuity, thirdAcuity;
	ChartState leftChartState = new ChartState(), rightChartState = new ChartState();
	boolean leftVaHidden = false;
	boolean rightVaHidden = false;
	boolean leftLightOff = false;
	boolean rightLightOff = false;
	// Steps and values worked out by the addition and PD handlers for the last gesture.
	float addPower, lastValidAddition;
	String addPowerText;
	int leftAddSteps, rightAddSteps, leftNegativeAddSteps, rightNegativeAddSteps;
	int pdSteps, halfPdSteps, pdBothSteps, pdRightSteps;

	/**
	 * Applies lastMeasurement to the addition, the wheels and the PD, sends the PD to the device,
	 * and then copies the displayed state back into measurement.
	 */
	final void refreshDisplay() {
		additionValue.setValue(lastMeasurement.addition);
		// Addition is held to -3.00..+3.00 so the "%+05.2f" text is always five characters, the
		// same length as the "XXXXX" sample used when additionText is built. For example 1.25
		// gives "+1.25", -0.5 gives "-0.50" and 0 gives "+0.00", while an unclamped 10.0 would
		// give "+10.00".
		if(additionValue.getValue() > 3.0f)additionValue.setValue(3.0f);
		if(additionValue.getValue() < -3.0f)additionValue.setValue(-3.0f);
		additionText.a(String.format("%+05.2f", additionValue.getValue()));

		leftWheel.applyWheelRotation(lastMeasurement);
		rightWheel.applyWheelRotation(lastMeasurement);

		pdRightValue.setValue(lastMeasurement.pupilDistanceRight);
		pdLeftValue.setValue(lastMeasurement.pupilDistanceLeft);
		// Each side is scaled and doubled on its own, so 32 mm per side with a scale of s sends s
		// × 64 for both, and the int cast drops any fraction. resetMeasurement sends s × (right +
		// left) for both sides instead, which matches this only while the two sides are equal, as
		// they are after a reset.
		int R = (int)(device.pdLimits.getScale() * pdRightValue.getValue() * 2);
		int L = (int)(device.pdLimits.getScale() * pdLeftValue.getValue() * 2);
		device.sendValue(device.pdLimits, R, L, Eye.B);
		// The sum and each side are truncated separately, so 32.6 and 31.6 show "32" and "31" with
		// a sum of "64".
		int sum = (int) (pdRightValue.getValue() + pdLeftValue.getValue());
		pdSumText.a(String.format("%d", sum));
		rightPdText.a(String.format("%d", (int)(pdRightValue.getValue())));
		leftPdText.a(String.format("%d", (int)(pdLeftValue.getValue())));
		if(VX55Settings.getInstance(b()).isHalfPD()) {
			rightPdText.e(true);
			leftPdText.e(true);
		}
		else {
			rightPdText.e(false);
			leftPdText.e(false);
		}

		// 242 and 721 are the first coordinates these sprites are constructed with, so 32 mm
		// leaves them at that start. Each mm above 32 takes one from 242 or adds one to 721. The
		// left sprite follows the right PD and the right sprite the left PD, the same crossing as
		// setSettingsOverride in the scene setup.
		leftAxisSprite.i(242 - (pdRightValue.getValue() - 32.0f));
		leftWheel.updateLayout();
		rightAxisSprite.i(721 + (pdLeftValue.getValue() - 32.0f));
		rightWheel.updateLayout();
		// Position of the indicator on the PD scale for the average PD
		float pdOffset = ((pdRightValue.getValue() + pdLeftValue.getValue()) / 2);
		// The offset works out to 401 + 26 × 5.928571 ≈ 555.14, so an average PD of 26 gives 401
		// and each unit above 26 lowers the result by about 5.93. At the default 32 per side it
		// gives about 365.43, close to the 365 the indicator is created with.
		float offset = (401.0f - (26 * -5.928571f));
		float x = (-5.928571f * pdOffset + offset);
		pdIndicatorSprite.i(x);
		// Copies the values just applied back into measurement. lastMeasurement is only read here
		// and must already be set when this runs.
		collectMeasurement();
	}

	void togglePanelLight() {
		panelLit = !panelLit;
		// Five durations go with five steps. The two lists hold the same steps in opposite order,
		// and the sides swap lists when switching off, so turning off leaves the left side on 0
		// and the right on 4. resetMeasurement and the scene setup apply those same 0 and 4
		// directly.
		long pattern[] = {100, 80, 50, 80, 100};
		int lightA[] = {0, 1, 2, 3, 4};
		int lightB[] = {4, 3, 2, 1, 0};

		if(panelLit) {
			leftPowerHandler.a(pattern, lightA, false);
			rightPowerHandler.a(pattern, lightB, false);
		}
		else {
			leftPowerHandler.a(pattern, lightB, false);
			rightPowerHandler.a(pattern, lightA, false);
		}

		// NEAR_FAR is pressed on every toggle, both on and off, whatever the lock flags say.
		device.sendButton(DeviceButton.NEAR_FAR);

		// The headlight press is sent only while neither wheelLocked nor examRunning is set.
		// headlightOn records each press, so later calls and resetMeasurement know whether one
		// more press is needed to switch it off.
		if(panelLit && !headlightOn && !wheelLocked && !examRunning) {
			device.sendButton(DeviceButton.DIPPED_HEADLIGHT);
			headlightOn = true;
		}
		if(!panelLit && headlightOn && !wheelLocked && !examRunning) {
			device.sendButton(DeviceButton.DIPPED_HEADLIGHT);
			headlightOn = false;
		}
	}

	void showRefractionDialog() {
		final Activity parent = b();
		// measurement is refreshed on the calling thread, so it already holds the current values
		// when the dialog runnable is posted.
		collectMeasurement();

		parent.runOnUiThread(new ShowRefractionDialog(this));
	}

	public void onTransferFinished() {
		final Activity parent = b();
		parent.runOnUiThread(new RefreshRunnable(this));
	}

	void refreshRefractionData() {
		if((dataSetManager.arkData != null) && dataSetManager.arkData.isAvailable()) {
			String temp = VX55Settings.getInstance(null).getDeviceLabel();
			// The ID suffix is added only when an ID is set. The patient name is added only when
			// the data set is valid and has a name.
			String line1 = temp + ((dataSetManager.getArkId() != null) ? ("  :  ID #" + dataSetManager.getArkId()) : "");
			line1 += (dataSetManager.arkData.getPatientName() != null) ? ("  /  Patient Name : " + dataSetManager.arkData.getPatientName()) : "";
			headerText.setText(line1);
			arkButton.setText(dataSetManager.arkData.toString());
			arkButton.setEnabled(true);
			arkButton.getBackground().setAlpha(255);
			arkSideButton.getBackground().setAlpha(255);
		}
		else {
			String temp = VX55Settings.getInstance(null).getDeviceLabel();
			String line1 = temp + ((dataSetManager.getArkId() != null) ? ("  :  ID #" + dataSetManager.getArkId()) : "");
			headerText.setText(line1);
			arkButton.setText("Not Available");
			arkButton.setEnabled(false);
			// An alpha of 32 out of 255 marks an unavailable entry. selectData uses the
			// same 0x20 alpha in its background colours.
			arkButton.getBackground().setAlpha(32);
			arkSideButton.getBackground().setAlpha(32);
		}

		if((dataSetManager.lsmMeasurement != null) && dataSetManager.lsmMeasurement.isAvailable()) {
			String temp = VX55Settings.getInstance(null).getLsmLabel();
			String line1 = temp + ((dataSetManager.getLsmId() != null) ? ("  :  ID #" + dataSetManager.getLsmId()) : "");
			line1 += (dataSetManager.lsmMeasurement.getPatientName() != null) ? ("  /  Patient Name : " + dataSetManager.lsmMeasurement.getPatientName()) : "";
			lsmHeaderText.setText(line1);
			lsmButton.setText(dataSetManager.lsmMeasurement.toString());
			lsmButton.setEnabled(true);
			lsmButton.getBackground().setAlpha(255);
			lsmSideButton.getBackground().setAlpha(255);
		}
		else {
			String temp = VX55Settings.getInstance(null).getLsmLabel();
			String line1 = temp + ((dataSetManager.getLsmId() != null) ? ("  :  ID #" + dataSetManager.getLsmId()) : "");
			lsmHeaderText.setText(line1);
			lsmButton.setText("Not Available");
			lsmButton.setEnabled(false);
			lsmButton.getBackground().setAlpha(32);
			lsmSideButton.getBackground().setAlpha(32);
		}

		measureGButton.setText(dataSetManager.firstSubjectiveMeasurement.toString());
		measureGButton.getBackground().setAlpha(255);
		measureGSideButton.getBackground().setAlpha(255);
		measureHButton.setText(dataSetManager.secondSubjectiveMeasurement.toString());
		measureHButton.getBackground().setAlpha(255);
		measureHSideButton.getBackground().setAlpha(255);

		measureGButton.setBackgroundColor(0xffcfcfcf);
		measureHButton.setBackgroundColor(0xffcfcfcf);
		measureGSideButton.setBackgroundColor(0xffcfcfcf);
		measureHSideButton.setBackgroundColor(0xffcfcfcf);
	}

	/**
	 * Copies the current control values into measurement and never reads lastMeasurement.
	 */
	void collectMeasurement() {
		measurement.pupilDistanceRight = pdRightValue.getValue();
		measurement.leftPrismResult = leftCcPrism.getPower().getValue();
		measurement.leftPrismBase = leftCcPrism.getBase().getValue();
		measurement.pupilDistanceLeft = pdLeftValue.getValue();
		measurement.rightPrismResult = rightCcPrism.getPower().getValue();
		measurement.rightPrismBase = rightCcPrism.getBase().getValue();
		measurement.addition = additionValue.getValue();
		measurement.sphereRight = leftWheel.getSphere().getValue();
		measurement.sphereLeft = rightWheel.getSphere().getValue();
		// Cylinder is stored with its sign flipped from the wheel. In positive-cylinder mode a
		// second flip restores the wheel's sign, so a wheel value of -0.75 is stored as 0.75
		// normally and as -0.75 in that mode.
		measurement.cylinderRight = -leftWheel.getCylinder().getValue();
		measurement.cylinderLeft = -rightWheel.getCylinder().getValue();
		if(VX55Settings.getInstance(null).isPositiveCyl()) {
			measurement.cylinderRight *= -1.0f;
			measurement.cylinderLeft *= -1.0f;
		}
		measurement.axisRight = leftWheel.getAxis().getValue();
		measurement.axisLeft = rightWheel.getAxis().getValue();
	}

	public void resetAllWheels() {
		leftWheel.refreshSide();
		rightWheel.refreshSide();
		leftCcPrism.updateRingVisibility();
		rightCcPrism.updateRingVisibility();
	}

	public void updateConnectionTimer() {
		if(VX55Settings.getInstance(b()).isMultiMode()) {
			// A cancelled java.util.Timer rejects any further schedule call, so the field is
			// cleared and a new Timer is made the next time one is needed. Cancelling also drops
			// the status poll that startStatusPoll put on this same timer.
			if(connectionTimer != null) {
				connectionTimer.cancel();
				connectionTimer = null;
			}
		}
		else {
			if(connectionTimer == null) {
				connectionTimer = new Timer();
			}
			// Runs the connection poll every 2000 ms, starting immediately, in place of any earlier one.
			if(connectionPoll != null) connectionPoll.cancel();
			connectionPoll = new ConnectionPollTask2(this);
			connectionTimer.scheduleAtFixedRate(connectionPoll, 0, 2000);
		}
	}

	public void startStatusPoll() {
		if(connectionTimer == null) connectionTimer = new Timer();
		// Shares connectionTimer with the connection poll and runs every 500 ms from the start.
		connectionTimer.scheduleAtFixedRate(new StatusPollTask(this), 0, 500);
	}

	public void resetExam() {
		dataSetManager.setArkNumber(null);
		dataSetManager.setLsmNumber(null);
		updateConnectionTimer();
	}

	public void updateFilterState() {
		if(VX55Settings.getInstance(null).isVA()) {
			rightPrismText.e(true);
			leftPrismText.e(true);
			ccPrismText.e(true);
		} else {
			rightPrismText.e(false);
			leftPrismText.e(false);
			ccPrismText.e(false);
		}
	}

	public boolean isFirstOptionChecked() {
		return rightShadeOn;
	}

	public boolean isSecondOptionChecked() {
		return leftShadeOn;
	}

	public boolean isAlternateMode() {
		return panelLit;
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.a(inflater, container, savedInstanceState);

		// The singletons are fetched and the link initialized before any holder is made. The PD
		// holders start at 32 per side and everything else at 0, the same defaults
		// resetMeasurement restores.
		device = BluetoothLink.getInstance(b());
		dataSetManager = DataSetManager.getInstance(b());
		device.connect();

		pdRightValue = new FloatHolder(32.0f);
		pdLeftValue = new FloatHolder(32.0f);
		additionValue = new FloatHolder(0.0f);
		rightPrismValue = new FloatHolder(0.0f);
		leftPrismValue = new FloatHolder(0.0f);
		ccPrismValue = new FloatHolder(0.0f);
		leftSelector = new FloatHolder(0);
		rightSelector = new FloatHolder(0);
		rightPrismOffset = 0.0f;
		leftPrismOffset = 0.0f;
		rightAxisOffset = 0.0f;
		leftAxisOffset = 0.0f;
		refractionDialog = null;
		measurement = new Measurement(true, b());

		VX55Settings.getInstance(null).setFragment(this);

		return view;
	}

	public void onUpdate(float secondsElapsed) {
	}

	/**
	 * Highlights one of four source tabs: 0 ARK, 1 LSM, 2 G, 3 H, and any other index leaves all
	 * of them unselected. Every button is reset first so that at most one pair is white. The
	 * chosen pair turns white even when its data is not valid.
	 */
	void selectData(int tabIndex) {
		if((dataSetManager.arkData != null) && dataSetManager.arkData.isAvailable()) {
			arkButton.setBackgroundColor(0xffcfcfcf);
			arkSideButton.setBackgroundColor(0xffcfcfcf);
		}
		else {
			arkButton.setBackgroundColor(0x20cfcfcf);
			arkSideButton.setBackgroundColor(0x20cfcfcf);
		}
		if((dataSetManager.lsmMeasurement != null) && dataSetManager.lsmMeasurement.isAvailable()) {
			lsmButton.setBackgroundColor(0xffcfcfcf);
			lsmSideButton.setBackgroundColor(0xffcfcfcf);
		}
		else {
			lsmButton.setBackgroundColor(0x20cfcfcf);
			lsmSideButton.setBackgroundColor(0x20cfcfcf);
		}
		measureGButton.setBackgroundColor(0xffcfcfcf);
		measureHButton.setBackgroundColor(0xffcfcfcf);
		measureGSideButton.setBackgroundColor(0xffcfcfcf);
		measureHSideButton.setBackgroundColor(0xffcfcfcf);
		switch(tabIndex)
		{
		case 0:
			arkButton.setBackgroundColor(0xffffffff);
			arkSideButton.setBackgroundColor(0xffffffff);
			break;
		case 1:
			lsmButton.setBackgroundColor(0xffffffff);
			lsmSideButton.setBackgroundColor(0xffffffff);
			break;
		case 2:
			measureGButton.setBackgroundColor(0xffffffff);
			measureGSideButton.setBackgroundColor(0xffffffff);
			break;
		case 3:
			measureHButton.setBackgroundColor(0xffffffff);
			measureHSideButton.setBackgroundColor(0xffffffff);
			break;
		default:
			break;
		}
	}

	/**
	 * Gives the holder its own atlas of the requested size: 600×600 for left, right and haut,
	 * 1000×1000 for the backgrounds, and 400×400 for the accessory wheels. An exception from the
	 * atlas call is only printed, and loading carries on.
	 */
	void loadTexture(TextureRegionHolder holder, int textureWidth, int textureHeight, String assetName) {
		holder.atlas = new org.andengine.opengl.c.a.a.c(bn.h(), textureWidth, textureHeight, org.andengine.opengl.c.g.b);
		holder.region = org.andengine.opengl.c.a.a.b.a(holder.atlas, b(), assetName);

		try {
			holder.atlas.a(new org.andengine.opengl.c.a.b.a.a_2(0, 0, 1));
		} catch (org.andengine.opengl.c.a.b.a.f e) {
			e.printStackTrace();
		}
		holder.atlas.f();
		bn.h().a(holder.atlas);
	}

	public void showFirstAcuity(String sourceName, boolean flag) {
		primaryLabel = sourceName;
		primaryLabelActive = flag;
	}

	/**
	 * Builds the scene from objects the resource method creates, including both prism controls,
	 * the wheels, the fonts and the regions, so it must run after that method.
	 */
	@Override
	public void a(org.andengine.c.c.e pScene, org.andengine.e.d pOnCreateSceneCallback) {
		BlendedSprite refractBgSprite = new BlendedSprite(480, screenHeight / 2, refractBgRegion.region, bn.g());
		mainScene.b(refractBgSprite);

		pdSumText = new b_2(480, screenHeight - 50, largeFont, " 64 ", " XX ".length(), U());
		pdSumText.a(org.andengine.f.a.c.a_2.a);
		pdSumText.a(" 64 ");
		rightPdText = new b_2(460, screenHeight - 75, mediumFont, " 32 ", " XX ".length(), U());
		rightPdText.a(org.andengine.f.a.c.a_2.a);
		rightPdText.a(" 32 ");
		leftPdText = new b_2(500, screenHeight - 75, mediumFont, " 32 ", " XX ".length(), U());
		leftPdText.a(org.andengine.f.a.c.a_2.a);
		leftPdText.a(" 32 ");
		additionText = new b_2(480, screenHeight - 560, largeFont, "-1.25", "XXXXX".length(), U());
		additionText.a(org.andengine.f.a.c.a_2.a);
		additionText.a(" 0.00");
		rightPrismText = new b_2(480, screenHeight - 620, largeFont, "0000000", "XXXXXXX".length(), U());
		rightPrismText.a(org.andengine.f.a.c.a_2.a);
		rightPrismText.a("--");
		leftPrismText = new b_2(430, screenHeight - 660, mediumFont, "0000000", "XXXXXXX".length(), U());
		leftPrismText.a(org.andengine.f.a.c.a_2.a);
		leftPrismText.a("--");
		ccPrismText = new b_2(525, screenHeight - 660, mediumFont, "0000000", "XXXXXXX".length(), U());
		ccPrismText.a(org.andengine.f.a.c.a_2.a);
		ccPrismText.a("--");
		pdLabel = new b_2(480, screenHeight - 22, smallFont, "PD", "PD".length(), U());
		addLabel = new b_2(480, screenHeight - 530, smallFont, "ADD", "ADD".length(), U());
		vaLabel = new b_2(480, screenHeight - 590, smallFont, "VA", "VA".length(), U());
		valText = new b_2(425, screenHeight - 630, smallFont, "", "VAL".length(), U());
		varText = new b_2(535, screenHeight - 630, smallFont, "", "VAR".length(), U());
		acuityHeader = new AcuitySlot(vaLabel);
		firstAcuity = new AcuitySlot(rightPrismText);
		secondAcuity = new AcuitySlot(ccPrismText);
		thirdAcuity = new AcuitySlot(leftPrismText);
		infoSprite = new b_2(915, screenHeight - 700, smallFont, "PREVIOUS EXAM", "PREVIOUS EXAM".length(), U());
		infoSprite.e(false);

		moveListener = new DialChangeListener(this);

		org.andengine.c.e.e adTouch = new NoopTouchHandler(this, 482, screenHeight - 183, upRegion.region, bn.g());
		adTouch.c(1);

		leftIndicatorSprite = new BlendedSprite(130, screenHeight - 152, indicAccRegion, bn.g());
		leftAxisSprite = new IdleTouchControl(this, 242, screenHeight - 435, leftRegion.region, bn.g());

		rightIndicatorSprite = new BlendedSprite(829, screenHeight - 152, indicAccRegion, bn.g());
		rightAxisSprite = new PassiveTouchControl(this, 721, screenHeight - 435, rightRegion.region, bn.g());

		leftPowerHandler = new AddPowerTouchHandler(this, 307, screenHeight - 209 + 32, farNearRegion, U());
		leftFarNearSprite = new BlendedSprite(307, screenHeight - 209 + 32, farNearTouchRegion, U());

		rightPowerHandler = new PowerSyncTouchHandler(this, 654, screenHeight - 209 + 32, farNearRegion, U());
		rightPowerHandler.a(4);
		rightFarNearSprite = new BlendedSprite(654, screenHeight - 209 + 32, farNearTouchRegion, U());

		leftAccTextSprite = new BlendedSprite(103, leftAxisSprite.o() - 80, accessoriesRegion, bn.g());
		// leftAccRotator is tied to Eye.R and rightAccRotator to Eye.L, the same crossing as
		// leftWheel taking pdRightValue.
		leftAccRotator = new RotactorControl(11, 103, leftAxisSprite.o() - 80, accTxtLeftRegion, bn.g(), device.deviceState, b(), Eye.R, "AccTxtL");
		leftAccRotator.setWrap(true);
		leftAccRotator.setListener(moveListener);
		leftAccRotator.setDragMode(0);
		leftAccRotator.setSensitivity(0.5f);
		leftAccRotator.setNotifyOnUp(true);
		leftAccRotTouchSprite = new BlendedSprite(103, leftAxisSprite.o() - 80, accRotTouchRegion, U());
		leftAccTapSprite = new FirstToggleTouchHandler(this, 103, leftAxisSprite.o() - 80, accTapTouchRegion, U());

		rightAccTextSprite = new BlendedSprite(322, rightAxisSprite.o() - 80, accessoriesRegion, bn.g());
		rightAccRotator = new RotactorControl(11, 322, rightAxisSprite.o() - 80, accTxtRightRegion, bn.g(), device.deviceState, b(), Eye.L, "AccTxtR");
		rightAccRotator.setWrap(true);
		rightAccRotator.setListener(moveListener);
		rightAccRotator.setDragMode(0);
		rightAccRotator.setSensitivity(0.5f);
		rightAccRotator.setNotifyOnUp(true);
		rightAccRotTouchSprite = new BlendedSprite(322, rightAxisSprite.o() - 80, accRotTouchRegion, U());
		rightAccTapSprite = new SecondToggleTouchHandler(this, 322, rightAxisSprite.o() - 80, accTapTouchRegion, U());

		leftScaleSprite = new BlendedSprite(0, 187, redWheelRegion.region, bn.g());
		rightScaleSprite = new BlendedSprite(187, 187, greenWheelRegion.region, bn.g());
		rightScaleSprite.k(180);

		leftCcPrism.build(mainScene, pOnCreateSceneCallback, leftAxisSprite, 264, 78, 248, 380, screenHeight, smallFont, largeFont);
		rightCcPrism.build(mainScene, pOnCreateSceneCallback, rightAxisSprite, 162, 248, 78, 583, screenHeight, smallFont, largeFont);

		leftPdSprite = new PowerDragTouchHandler(this, 240, screenHeight - 114, pdRegion, bn.g());
		leftPdSprite.p(68.0f / leftPdSprite.n());
		leftPdTouchSprite = new BlendedSprite(200, screenHeight - 114, pdTouchRegion, U());

		rightPdSprite = new PdTouchHandler(this, 723, screenHeight - 114, pdRegion, bn.g());
		rightPdTouchSprite = new BlendedSprite(763, screenHeight - 114, pdTouchRegion, U());
		rightPdSprite.f(-1, 1);
		rightPdSprite.p(68.0f / leftPdSprite.n());
		pdScaleBgSprite = new BlendedSprite(353, screenHeight - 143, pdScaleBgRegion, bn.g());
		pdIndicatorSprite = new BlendedSprite(365, screenHeight - 143, pdScaleNumRegion, bn.g());

		// The same isHalfPD branch appears in refreshDisplay and resetMeasurement, and all three
		// copies need to stay alike.
		if(VX55Settings.getInstance(b()).isHalfPD()) {
			rightPdText.e(true);
			leftPdText.e(true);
		}
		else {
			rightPdText.e(false);
			leftPdText.e(false);
		}

		leftWheel.setIndicator(leftAxisSprite);
		rightWheel.setIndicator(rightAxisSprite);

		leftWheel.setSettings(additionValue);
		rightWheel.setSettings(additionValue);

		// leftWheel takes pdRightValue and rightWheel takes pdLeftValue. refreshDisplay and
		// resetMeasurement keep this crossing when they place the axis sprites.
		leftWheel.setSettingsOverride(pdRightValue);
		rightWheel.setSettingsOverride(pdLeftValue);

		leftWheel.buildControls(pScene, pOnCreateSceneCallback, screenHeight, largeFont, smallFont, leftCcPrism);
		rightWheel.buildControls(pScene, pOnCreateSceneCallback, screenHeight, largeFont, smallFont, rightCcPrism);

		leftCcPrism.setBaseSprite(leftWheel.getAxis());
		rightCcPrism.setBaseSprite(rightWheel.getAxis());

		addCellSprite = new BlendedSprite(480, screenHeight - 560, addCellRegion, bn.g());
		addTouchSprite = new AddTouchHandler(this, 480, screenHeight - 560, addTouchRegion, bn.g());
		vaCellSprite = new BlendedSprite(480, screenHeight - 620, vaCellRegion, bn.g());
		vaTouchSprite = new VaTouchHandler(this, 480, screenHeight - 650, vaTouchRegion, bn.g());
		importSprite = new ImportButton(this, 915, screenHeight - 50, importRegion, U());
		importSprite.a(0);
		logoSprite = new org.andengine.c.e.a_2(40, screenHeight - 41, logoRegion, bn.g());
		bluetoothIcon = new org.andengine.c.e.a_2(800, screenHeight - 50, bluetoothLogoRegion, bn.g());
		bluetoothIcon.a(0);
		serverIcon = new org.andengine.c.e.a_2(850, screenHeight - 50, serverRegion, bn.g());
		serverIcon.a(0);
		menuBackground1Sprite = new BlendedSprite(125, screenHeight - 629, popupBg1Region, bn.g());
		optionsButton = new ToolsButton(this, 45, screenHeight - 750, toolsRegion, U());
		// These mode settings are forced on every scene build, whatever was stored before: tools,
		// bino and retino off, cc prism and axis step on.
		VX55Settings.getInstance(null).setOptions(false);
		optionsButton.a(0);
		binoMonoSprite = new BinoMonoButton(this, menuBackground1Sprite.n() / 2.0f, menuBackground1Sprite.o() - 34.0f, binomonoRegion, U());
		VX55Settings.getInstance(null).setBinocular(false);
		binoMonoSprite.a(0);
		ccPrismSprite = new CcPrismButton(this, menuBackground1Sprite.n() / 2.0f, menuBackground1Sprite.o() - 85.0f, ccPrismRegion, U());
		VX55Settings.getInstance(null).setCcPrism(true);
		ccPrismSprite.a(1);
		axisStepSprite = new AxisStepButton(this, menuBackground1Sprite.n() - 55.0f, menuBackground1Sprite.o() - 85.0f, axisStepRegion, U());
		VX55Settings.getInstance(null).setAxistep(true);
		axisStepSprite.a(0);
		helpSprite = new HelpButton(this, menuBackground1Sprite.n() / 2.0f, menuBackground1Sprite.o() - 136.0f, helpRegion, bn.g());
		BlendedSprite leftLensBgSprite = new BlendedSprite(381, screenHeight - 449, lensBgRegion, U());
		BlendedSprite rightLensBgSprite = new BlendedSprite(581, screenHeight - 449, lensBgRegion, U());
		activeAreaSprite = new BlendedSprite(480, screenHeight - 740, activeAreaTouchRegion, U());
		menuBackground2Sprite = new BlendedSprite(836, screenHeight - 629, popupBg2Region, bn.g());
		overlaySprite = new TransparentOverlay(this, 480, screenHeight / 2, transparentRegion.region, bn.g());
		preExamSprite = new PreExamButton(this, menuBackground2Sprite.n() / 2.0f, menuBackground2Sprite.o() - 34.0f, preExamRegion, bn.g());
		endExamSprite = new EndExamButton(this, menuBackground2Sprite.n() / 2.0f, menuBackground2Sprite.o() - 85.0f, endExamRegion, bn.g());
		resetButtonSprite = new ResetButton(this, menuBackground2Sprite.n() / 2.0f, menuBackground2Sprite.o() - 136.0f, resetRegion, bn.g());
		menuBackground2Sprite.e(false);
		menuBackground1Sprite.e(false);
		newPatientSprite = new NewPatientButton(this, 915, screenHeight - 750, newPatientRegion, bn.g());
		buttonsSprite = new BlendedSprite(480, screenHeight - 400, plusMinusRegion, bn.g());
		retinoSprite = new RetinoButton(this, menuBackground1Sprite.n() - 157.0f, menuBackground1Sprite.o() - 85.0f, retinoRegion, bn.g());
		VX55Settings.getInstance(null).setRetino(false);
		retinoSprite.a(0);
		leftAccRotator.setBackgroundSprite(leftAccTextSprite);
		rightAccRotator.setBackgroundSprite(rightAccTextSprite);

		mainScene.a((org.andengine.c.c.d) endExamSprite);
		mainScene.a((org.andengine.c.c.d) preExamSprite);
		mainScene.a((org.andengine.c.c.d) resetButtonSprite);
		mainScene.a((org.andengine.c.c.d) overlaySprite);
		mainScene.a((org.andengine.c.c.d) addTouchSprite);
		mainScene.a((org.andengine.c.c.d) vaTouchSprite);
		mainScene.a((org.andengine.c.c.d) leftPowerHandler);
		mainScene.a((org.andengine.c.c.d) rightPowerHandler);
		mainScene.a((org.andengine.c.c.d) newPatientSprite);
		mainScene.a((org.andengine.c.c.d) importSprite);
		mainScene.a((org.andengine.c.c.d) binoMonoSprite);
		mainScene.a((org.andengine.c.c.d) ccPrismSprite);
		mainScene.a((org.andengine.c.c.d) retinoSprite);
		mainScene.a((org.andengine.c.c.d) axisStepSprite);
		mainScene.a((org.andengine.c.c.d) optionsButton);
		mainScene.a((org.andengine.c.c.d) helpSprite);
		mainScene.a((org.andengine.c.c.d) leftAccTapSprite);
		mainScene.a((org.andengine.c.c.d) rightAccTapSprite);
		mainScene.a((org.andengine.c.c.d) leftAccRotator);
		mainScene.a((org.andengine.c.c.d) rightAccRotator);
		leftWheel.attachLayer(mainScene, 0);
		rightWheel.attachLayer(mainScene, 0);
		leftCcPrism.attachLayer(mainScene, 0);
		rightCcPrism.attachLayer(mainScene, 0);
		leftWheel.attachLayer(mainScene, 1);
		rightWheel.attachLayer(mainScene, 1);
		mainScene.a((org.andengine.c.c.d) leftAxisSprite);
		mainScene.a((org.andengine.c.c.d) rightAxisSprite);
		mainScene.a((org.andengine.c.c.d) leftPdSprite);
		mainScene.a((org.andengine.c.c.d) rightPdSprite);

		mainScene.b(newPatientSprite);
		mainScene.b(importSprite);
		mainScene.b(logoSprite);
		mainScene.b(bluetoothIcon);
		mainScene.b(serverIcon);
		mainScene.b(leftLensBgSprite);
		mainScene.b(rightLensBgSprite);
		leftWheel.attachLayer(mainScene, 0, null);
		rightWheel.attachLayer(mainScene, 0, null);
		leftWheel.attachLayer(mainScene, 1, leftScaleSprite);
		rightWheel.attachLayer(mainScene, 1, rightScaleSprite);
		mainScene.b(leftAxisSprite);
		mainScene.b(rightAxisSprite);
		mainScene.b(leftIndicatorSprite);
		mainScene.b(rightIndicatorSprite);
		mainScene.b(leftPdSprite);
		mainScene.b(rightPdSprite);
		mainScene.b(addCellSprite);
		mainScene.b(vaCellSprite);
		mainScene.b(pdScaleBgSprite);
		mainScene.b(pdIndicatorSprite);
		mainScene.b(adTouch);
		mainScene.b(leftPowerHandler);
		mainScene.b(rightPowerHandler);
		leftWheel.attachLayer(mainScene, 2, null);
		rightWheel.attachLayer(mainScene, 2, null);
		leftAxisSprite.b(leftAccTextSprite);
		rightAxisSprite.b(rightAccTextSprite);
		leftAxisSprite.b(leftAccRotator);
		rightAxisSprite.b(rightAccRotator);
		leftWheel.attachLayer(mainScene, 3, null);
		rightWheel.attachLayer(mainScene, 3, null);
		leftCcPrism.attachTextLayer(mainScene, 0);
		rightCcPrism.attachTextLayer(mainScene, 0);
		mainScene.b(pdSumText);
		mainScene.b(rightPdText);
		mainScene.b(leftPdText);
		mainScene.b(additionText);
		mainScene.b(rightPrismText);
		mainScene.b(leftPrismText);
		mainScene.b(ccPrismText);
		mainScene.b(pdLabel);
		mainScene.b(addLabel);
		mainScene.b(vaLabel);
		mainScene.b(valText);
		mainScene.b(varText);
		mainScene.b(infoSprite);
		leftCcPrism.attachTextLayer(mainScene, 1);
		rightCcPrism.attachTextLayer(mainScene, 1);
		leftWheel.attachLayer(mainScene, 4, null);
		rightWheel.attachLayer(mainScene, 4, null);
		mainScene.b(leftPdTouchSprite);
		mainScene.b(rightPdTouchSprite);
		mainScene.b(leftFarNearSprite);
		mainScene.b(rightFarNearSprite);
		leftAxisSprite.b(leftAccRotTouchSprite);
		rightAxisSprite.b(rightAccRotTouchSprite);
		leftAxisSprite.b(leftAccTapSprite);
		rightAxisSprite.b(rightAccTapSprite);
		mainScene.b(activeAreaSprite);
		mainScene.b(addTouchSprite);
		mainScene.b(vaTouchSprite);
		mainScene.b(menuBackground2Sprite);
		mainScene.b(overlaySprite);
		menuBackground2Sprite.b(endExamSprite);
		menuBackground2Sprite.b(preExamSprite);
		menuBackground2Sprite.b(resetButtonSprite);
		mainScene.b(menuBackground1Sprite);
		mainScene.b(optionsButton);
		menuBackground1Sprite.b(ccPrismSprite);
		menuBackground1Sprite.b(binoMonoSprite);
		menuBackground1Sprite.b(helpSprite);
		menuBackground1Sprite.b(retinoSprite);
		menuBackground1Sprite.b(axisStepSprite);
		leftAccRotator.setSound(accSound);
		rightAccRotator.setSound(accSound);

		device.sendButton(DeviceButton.RESET);
		device.sendButton(DeviceButton.RESET);
		if(VX55Settings.getInstance(b()).isPositiveCyl()) {
			leftWheel.applyCylinderMode();
			rightWheel.applyCylinderMode();
		}
		if(VX55Settings.getInstance(b()).isPrism()) {
			leftCcPrism.resetPrism();
			rightCcPrism.resetPrism();
		}
		// Touch zones start at alpha 0 unless touchZonesVisible is set. The connection and status
		// polls start only after onSceneReady.
		setTouchZonesVisible(touchZonesVisible, false);
		((MainActivity) b()).onSceneReady();
		updateConnectionTimer();
		startStatusPoll();
		pOnCreateSceneCallback.a();
	}

	@Override
	public void a(org.andengine.e.b pOnCreateResourcesCallback) {
		org.andengine.opengl.c.a.a.b.a("gfx/");
		primaryAtlas = new org.andengine.opengl.c.a.a.c(bn.h(), 1024, 1024, org.andengine.opengl.c.g.b);
		touchAtlas = new org.andengine.opengl.c.a.a.c(bn.h(), 1024, 1024, org.andengine.opengl.c.g.b);
		accessoriesRegion = org.andengine.opengl.c.a.a.b.a(primaryAtlas, b(), "accessories.png");
		accTxtLeftRegion = org.andengine.opengl.c.a.a.b.a(primaryAtlas, b(), "accessories_txtmov_l.png");
		accTxtRightRegion = org.andengine.opengl.c.a.a.b.a(primaryAtlas, b(), "accessories_txtmov_r.png");
		pdRegion = org.andengine.opengl.c.a.a.b.a(primaryAtlas, b(), "pd.png");
		addCellRegion = org.andengine.opengl.c.a.a.b.a(primaryAtlas, b(), "add_cell.png");
		vaCellRegion = org.andengine.opengl.c.a.a.b.a(primaryAtlas, b(), "va_cell.png");
		pdScaleBgRegion = org.andengine.opengl.c.a.a.b.a(primaryAtlas, b(), "pd_scalebg.png");
		pdScaleNumRegion = org.andengine.opengl.c.a.a.b.a(primaryAtlas, b(), "pd_scalenum.png");
		lensBgRegion = org.andengine.opengl.c.a.a.b.a(primaryAtlas, b(), "fond_lentille.png");
		indicAccRegion = org.andengine.opengl.c.a.a.b.a(primaryAtlas, b(), "indic_accessory.png");
		newPatientRegion = org.andengine.opengl.c.a.a.b.a(primaryAtlas, b(), "new_patient.png");
		helpRegion = org.andengine.opengl.c.a.a.b.a(primaryAtlas, b(), "help_button.png");
		logoButtonRegion = org.andengine.opengl.c.a.a.b.a(primaryAtlas, b(), "mainmenu_logobutton.png");
		popupBg2Region = org.andengine.opengl.c.a.a.b.a(primaryAtlas, b(), "bg_popup_menu2.png");
		popupBg1Region = org.andengine.opengl.c.a.a.b.a(primaryAtlas, b(), "bg_popup_menu1.png");
		plusMinusRegion = org.andengine.opengl.c.a.a.b.a(primaryAtlas, b(), "+-buttonsretino.png");
		resetRegion = org.andengine.opengl.c.a.a.b.a(primaryAtlas, b(), "bt_reset.png");
		endExamRegion = org.andengine.opengl.c.a.a.b.a(primaryAtlas, b(), "bt_end_exam.png");
		preExamRegion = org.andengine.opengl.c.a.a.b.a(primaryAtlas, b(), "bt_pre_exam.png");
		pdTouchRegion = org.andengine.opengl.c.a.a.b.a(touchAtlas, b(), "touch_zone/pd.png");
		farNearTouchRegion = org.andengine.opengl.c.a.a.b.a(touchAtlas, b(), "touch_zone/far_near.png");
		accRotTouchRegion = org.andengine.opengl.c.a.a.b.a(touchAtlas, b(), "touch_zone/accessoires_rot.png");
		accTapTouchRegion = org.andengine.opengl.c.a.a.b.a(touchAtlas, b(), "touch_zone/accessoires_tap.png");
		activeAreaTouchRegion = org.andengine.opengl.c.a.a.b.a(touchAtlas, b(), "touch_zone/activearea_legend.png");
		addTouchRegion = org.andengine.opengl.c.a.a.b.a(touchAtlas, b(), "touch_zone/add.png");
		vaTouchRegion = org.andengine.opengl.c.a.a.b.a(touchAtlas, b(), "touch_zone/va.png");
		sphereTouchRegion = org.andengine.opengl.c.a.a.b.a(touchAtlas, b(), "touch_zone/sphereLR.png");
		// sphereTouchRegion and sphereWheelTouchRegion are loaded from the same file.
		sphereWheelTouchRegion = org.andengine.opengl.c.a.a.b.a(touchAtlas, b(), "touch_zone/sphereLR.png");
		plusTouchRegion = org.andengine.opengl.c.a.a.b.a(touchAtlas, b(), "touch_zone/Plus.png");
		minusTouchRegion = org.andengine.opengl.c.a.a.b.a(touchAtlas, b(), "touch_zone/Minus.png");
		try {
			primaryAtlas.a(new org.andengine.opengl.c.a.b.a.a_2(0, 0, 1));
		} catch (org.andengine.opengl.c.a.b.a.f e) {
			e.printStackTrace();
		}
		primaryAtlas.f();
		bn.h().a(primaryAtlas);
		try {
			touchAtlas.a(new org.andengine.opengl.c.a.b.a.a_2(0, 0, 1));
		} catch (org.andengine.opengl.c.a.b.a.f e) {
			e.printStackTrace();
		}
		touchAtlas.f();
		bn.h().a(touchAtlas);

		leftRegion = new TextureRegionHolder(this);
		rightRegion = new TextureRegionHolder(this);
		upRegion = new TextureRegionHolder(this);
		refractBgRegion = new TextureRegionHolder(this);
		transparentRegion = new TextureRegionHolder(this);
		redWheelRegion = new TextureRegionHolder(this);
		greenWheelRegion = new TextureRegionHolder(this);
		loadTexture(leftRegion, 600, 600, "left.png");
		loadTexture(rightRegion, 600, 600, "right.png");
		loadTexture(upRegion, 600, 600, "haut.png");
		if(VX55Settings.getInstance(null).isUseAkr()) {
			loadTexture(refractBgRegion, 1000, 1000, "refract_essilor_bg.png");
		}
		else {
			loadTexture(refractBgRegion, 1000, 1000, "refract_bg.png");
		}
		loadTexture(transparentRegion, 1000, 1000, "bg_transparent.png");
		loadTexture(redWheelRegion, 400, 400, "roue_accessoires_red.png");
		loadTexture(greenWheelRegion, 400, 400, "roue_accessoires_green.png");

		org.andengine.a.c.b.a("mfx/");
		// All three sounds load in one try block, so a failure leaves the failing sound and any
		// after it unassigned. In that case accSound can reach setSound as null.
		try {
			menuSound = org.andengine.a.c.b.a(bn.j(), b(), "button6.wav");
			accSound = org.andengine.a.c.b.a(bn.j(), b(), "acc.wav");
			settingSound = org.andengine.a.c.b.a(bn.j(), b(), "button6.wav");
		} catch (IOException e) {
			Log.e("RefraManFragment", "Erreur creation du son");
		}
		// The spoken messages load in their own block, so a missing one leaves the sounds above
		// in place.
		try {
			statusMessage = org.andengine.a.c.b.a(bn.j(), b(), "message_status.wav");
			detailMessage = org.andengine.a.c.b.a(bn.j(), b(), "message_detail.wav");
			firstBlinkMessage = org.andengine.a.c.b.a(bn.j(), b(), "message_blink1.wav");
			secondBlinkMessage = org.andengine.a.c.b.a(bn.j(), b(), "message_blink2.wav");
		} catch (IOException e) {
			Log.e("RefraManFragment", "Erreur creation du son");
		}

		largeFont = org.andengine.opengl.a.b.a(W(), V(), 256, 256, b().getAssets(), "font/motschcc.ttf", 22.0f, true,
				org.andengine.f.a.c.a_2.j);
		largeFont.d();
		mediumFont = org.andengine.opengl.a.b.a(W(), V(), 256, 256, b().getAssets(), "font/motschcc.ttf", 16.0f, true,
				org.andengine.f.a.c.a_2.j);
		mediumFont.d();
		smallFont = org.andengine.opengl.a.b.a(W(), V(), 256, 256, b().getAssets(), "font/HelveticaNeueLight.ttf", 12.0f, true,
				org.andengine.f.a.c.a_2.j);
		smallFont.d();

		farNearAtlas = new org.andengine.opengl.c.a.a.a_2(V(), 675, 98, org.andengine.opengl.c.g.f);
		farNearRegion = org.andengine.opengl.c.a.a.b.a(farNearAtlas, b().getAssets(), "anim_farnear.png", 0, 0, 5, 1);
		farNearAtlas.f();
		importAtlas = new org.andengine.opengl.c.a.a.a_2(V(), 675, 98, org.andengine.opengl.c.g.f);
		importRegion = org.andengine.opengl.c.a.a.b.a(importAtlas, b().getAssets(), "import_button.png", 0, 0, 2, 1);
		importAtlas.f();
		binomonoAtlas = new org.andengine.opengl.c.a.a.a_2(V(), 675, 98, org.andengine.opengl.c.g.f);
		binomonoRegion = org.andengine.opengl.c.a.a.b.a(binomonoAtlas, b().getAssets(), "binomono_button.png", 0, 0, 2, 1);
		binomonoAtlas.f();
		logoAtlas = new org.andengine.opengl.c.a.a.a_2(V(), 675, 98, org.andengine.opengl.c.g.f);
		if(VX55Settings.getInstance(null).isUseAkr()) {
			logoRegion = org.andengine.opengl.c.a.a.b.a(logoAtlas, b().getAssets(), "mainmenu_logobutton2.png", 0, 0, 2, 1);
		}
		else {
			logoRegion = org.andengine.opengl.c.a.a.b.a(logoAtlas, b().getAssets(), "mainmenu_logobutton3.png", 0, 0, 2, 1);
		}
		logoAtlas.f();
		ccPrismAtlas = new org.andengine.opengl.c.a.a.a_2(V(), 675, 98, org.andengine.opengl.c.g.f);
		ccPrismRegion = org.andengine.opengl.c.a.a.b.a(ccPrismAtlas, b().getAssets(), "CcPrism_button.png", 0, 0, 2, 1);
		ccPrismAtlas.f();
		retinoAtlas = new org.andengine.opengl.c.a.a.a_2(V(), 675, 98, org.andengine.opengl.c.g.f);
		retinoRegion = org.andengine.opengl.c.a.a.b.a(retinoAtlas, b().getAssets(), "retino_button.jpg", 0, 0, 2, 1);
		retinoAtlas.f();
		axisStepAtlas = new org.andengine.opengl.c.a.a.a_2(V(), 675, 98, org.andengine.opengl.c.g.f);
		axisStepRegion = org.andengine.opengl.c.a.a.b.a(axisStepAtlas, b().getAssets(), "axis_step_button.png", 0, 0, 2, 1);
		axisStepAtlas.f();
		toolsAtlas = new org.andengine.opengl.c.a.a.a_2(V(), 675, 98, org.andengine.opengl.c.g.f);
		toolsRegion = org.andengine.opengl.c.a.a.b.a(toolsAtlas, b().getAssets(), "tools_button2.png", 0, 0, 2, 1);
		toolsAtlas.f();
		bluetoothLogoAtlas = new org.andengine.opengl.c.a.a.a_2(V(), 675, 98, org.andengine.opengl.c.g.f);
		bluetoothLogoRegion = org.andengine.opengl.c.a.a.b.a(bluetoothLogoAtlas, b().getAssets(), "bluetooth-logo.png", 0, 0, 2, 1);
		bluetoothLogoAtlas.f();
		serverAtlas = new org.andengine.opengl.c.a.a.a_2(V(), 675, 98, org.andengine.opengl.c.g.f);
		serverRegion = org.andengine.opengl.c.a.a.b.a(serverAtlas, b().getAssets(), "server_button.png", 0, 0, 2, 1);
		serverAtlas.f();

		leftCcPrism = new CcPrismControl(bn, b(), device, true);
		rightCcPrism = new CcPrismControl(bn, b(), device, false);
		// The two prism controls are each other's partner, sit at mirrored offsets of -63 and +63,
		// and share the same two selectors.
		leftCcPrism.setPartner(rightCcPrism);
		rightCcPrism.setPartner(leftCcPrism);
		leftCcPrism.setOffset(-63.0f);
		rightCcPrism.setOffset(63.0f);
		leftCcPrism.loadResources();
		rightCcPrism.loadResources();
		leftCcPrism.setFirstSelector(leftSelector);
		leftCcPrism.setSecondSelector(rightSelector);
		rightCcPrism.setFirstSelector(leftSelector);
		rightCcPrism.setSecondSelector(rightSelector);
		leftCcPrism.setFragment(this);
		rightCcPrism.setFragment(this);

		// The wheels are static, so each resource load replaces the ones every instance sees. The
		// true/false flag matches the one given to the prism controls.
		leftWheel = new WheelController(bn, b(), device, true);
		rightWheel = new WheelController(bn, b(), device, false);
		leftWheel.loadResources();
		rightWheel.loadResources();
		pOnCreateResourcesCallback.a();
	}

	@Override
	public void a(org.andengine.e.c pOnCreateSceneCallback) {
		mainScene = new org.andengine.c.c.e();
		mainScene.a(true);
		mainScene.b(true);
		pOnCreateSceneCallback.a(mainScene);
	}

	void setTouchZonesVisible(boolean visible, boolean slow) {
		float alpha = 1.0f;
		float duration = 0.01f;
		if(slow) {
			duration = 1.0f;
		}
		// Alpha is 1 when visible and 0 when hidden. The same value goes to every touch sprite and
		// to both wheels and both prism controls.
		if(visible) {
			new org.andengine.c.b.a_2(duration, 0.0f, 255.0f);
		}
		else {
			new org.andengine.c.b.a_2(duration, 255.0f, 0.0f);
			alpha = 0.0f;
		}
		leftPdTouchSprite.q(alpha);
		rightPdTouchSprite.q(alpha);
		leftFarNearSprite.q(alpha);
		rightFarNearSprite.q(alpha);
		leftAccRotTouchSprite.q(alpha);
		rightAccRotTouchSprite.q(alpha);
		leftAccTapSprite.q(alpha);
		rightAccTapSprite.q(alpha);
		leftCcPrism.setTouchAlpha(alpha);
		rightCcPrism.setTouchAlpha(alpha);
		leftWheel.setTouchAlpha(alpha);
		rightWheel.setTouchAlpha(alpha);
		addTouchSprite.q(alpha);
		vaTouchSprite.q(alpha);
		activeAreaSprite.q(alpha);
	}

	public void showSecondAcuity(String sourceName, boolean flag) {
		secondaryLabel = sourceName;
		secondaryLabelActive = flag;
	}

	void resetMeasurement(boolean hardReset) {
		if(hardReset) {
			// A hard reset stops transmission while the values are reset and restores it before
			// HARD_RESET is sent.
			device.setTransmitting(false);
		}
		additionValue.setValue(0.0f);
		rightPrismOffset = 0.0f;
		additionText.a(String.format("%+05.2f", additionValue.getValue()));
		additionText.a(1.0f, 1.0f, 1.0f);
		rightPrismValue.setValue(0.0f);
		leftPrismOffset = 0.0f;
		rightPrismText.a("--");
		leftPrismValue.setValue(0.0f);
		rightAxisOffset = 0.0f;
		leftPrismText.a("--");
		ccPrismValue.setValue(0.0f);
		leftAxisOffset = 0.0f;
		ccPrismText.a("--");
		leftAccRotator.applyValue(0.0f, true, true, true, 0.0f);
		rightAccRotator.applyValue(0.0f, true, true, true, 0.0f);
		leftCcPrism.resetPrism();
		rightCcPrism.resetPrism();
		// Reset always leaves the panel off, using the same NEAR_FAR press as togglePanelLight and
		// the 0 and 4 that the off sequence ends on.
		if(panelLit) {
			device.sendButton(DeviceButton.NEAR_FAR);
			panelLit = false;
			leftPowerHandler.a(0);
			rightPowerHandler.a(4);
		}
		if(headlightOn) {
			device.sendButton(DeviceButton.DIPPED_HEADLIGHT);
			headlightOn = false;
		}
		optionsButton.a(0);
		VX55Settings.getInstance(null).setOptions(false);
		pdRightValue.setValue(32.0f);
		pdLeftValue.setValue(32.0f);
		Log.i("DEBUG1", "initalPDDD : " + pdRightValue.getValue());
		int pd = (int)(device.pdLimits.getScale() * (pdRightValue.getValue() + pdLeftValue.getValue()));
		device.sendValue(device.pdLimits, pd, pd, Eye.B);
		int sum = (int) (pdRightValue.getValue() + pdLeftValue.getValue());
		pdSumText.a(String.format("%d", sum));
		rightPdText.a(String.format("%d", (int)(pdRightValue.getValue())));
		leftPdText.a(String.format("%d", (int)(pdLeftValue.getValue())));
		if(VX55Settings.getInstance(b()).isHalfPD()) {
			rightPdText.e(true);
			leftPdText.e(true);
		}
		else {
			rightPdText.e(false);
			leftPdText.e(false);
		}
		leftAxisSprite.i(242 - (pdRightValue.getValue() - 32.0f));
		rightAxisSprite.i(721 + (pdLeftValue.getValue() - 32.0f));
		leftWheel.applyCylinderMode();
		rightWheel.applyCylinderMode();
		// This is the same formula as in refreshDisplay, written in one line: -5.928571 × average
		// + 555.14, which gives about 365.43 for 32 and 32.
		float x = -5.928571f * (pdRightValue.getValue() + pdLeftValue.getValue()) / 2.0f + (401.0f - 26.0f * -5.928571f);
		pdIndicatorSprite.i(x);
		// Blocks the calling thread for 50 ms after the PD value is sent and before the prism
		// buttons are released.
		SystemClock.sleep(50);
		device.setButtonState(DeviceButton.LEFT_PRISM, false);
		device.setButtonState(DeviceButton.RIGHT_PRISM, false);
		if(hardReset) {
			device.setTransmitting(true);
		}
		// HARD_RESET is set while transmitting and cleared while not transmitting, and
		// transmission is on again at the end.
		if(hardReset) {
			device.setButtonState(DeviceButton.HARD_RESET, true);
			device.setTransmitting(false);
			device.setButtonState(DeviceButton.HARD_RESET, false);
			device.setTransmitting(true);
		}
		// Closes the tools menu only if it was open.
		if(optionsMenuOpen) {
			optionsMenuOpen = !optionsMenuOpen;
			menuBackground1Sprite.e(optionsMenuOpen);
		}
	}

	public void showThirdAcuity(String sourceName, boolean flag) {
		tertiaryLabel = sourceName;
		tertiaryLabelActive = flag;
	}

	public void onExportDone(boolean state) {
		b().runOnUiThread(new UiStateRunnable(this, state));
	}

	public void onCrossCylinderArmed(boolean immediate) {
		// An index of 10 is kept, and every other index goes back to 0.
		if(leftAccRotator.getValue() != 10.0f) {
			leftAccRotator.applyValue(0.0f, true, true, true, 0.0f);
		}
		if(rightAccRotator.getValue() != 10.0f) {
			rightAccRotator.applyValue(0.0f, true, true, true, 0.0f);
		}
	}

	void setAddition(float addition) {
		additionValue.setValue(addition);
	}

	void showPreviousSession(boolean show) {
		infoSprite.e(show);
	}

	@Override
	protected int x() {
		return com.zalrovio.eyetest.R.layout.vx55_man_fragment;
	}

	@Override
	protected int y() {
		return com.zalrovio.eyetest.R.id.gameSurfaceView;
	}

	@Override
	public org.andengine.b.c.c z() {
		Display defaultDisplay = ((WindowManager) b().getSystemService("window")).getDefaultDisplay();
		defaultDisplay.getMetrics(new DisplayMetrics());
		Point point = new Point();
		defaultDisplay.getSize(point);
		int x = point.x;
		int y = point.y;
		// The height only grows. A display shorter than 752 keeps 752, and a taller one replaces
		// it. Because the field is static, a larger value carries over to later instances. Scene
		// positions are written as screenHeight minus a constant, so they follow it.
		if(y >= screenHeight) {
			screenHeight = y;
		}
		camera = new org.andengine.b.a.a_2(0.0f, 0.0f, 961.0f, screenHeight);
		org.andengine.b.c.c options = new org.andengine.b.c.c(true, org.andengine.b.c.f.LANDSCAPE_SENSOR,
				new org.andengine.b.c.a.b(), camera);
		options.a(org.andengine.b.c.i.SCREEN_ON);
		options.d().a(true);
		options.c().a(true);
		return options;
	}
}
