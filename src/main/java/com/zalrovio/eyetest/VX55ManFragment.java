/*
 * Runs a refraction test screen on AndEngine. The screen holds two wheel controllers, two prism
 * controls, PD, addition and VA readouts and two accessory rotators, and their values go to the
 * device through BluetoothLink. The engine calls onCreateEngineOptions, onCreateResources,
 * onCreateScene and onPopulateScene in that order. Textures, sounds, fonts and the prism and wheel
 * controllers made in onCreateResources become sprites, layers and touch areas in onPopulateScene,
 * which ends by resetting the device and starting the poll timers. refreshDisplay pushes
 * lastMeasurement into the controls and the device, collectMeasurement reads the controls back
 * into measurement, and resetMeasurement returns everything to its starting state.
 */
package com.zalrovio.eyetest;

import android.app.Dialog;
import android.content.Context;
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
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.WakeLockOptions;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.IGameInterface;
import org.andengine.ui.fragment.LayoutGameFragment;
import org.andengine.util.adt.color.Color;
import com.zalrovio.widget.control.BlendedSprite;
import com.zalrovio.widget.control.CcPrismControl;
import com.zalrovio.widget.control.MoveListener;
import com.zalrovio.widget.control.PopupListener;
import com.zalrovio.widget.control.RotactorControl;
import com.zalrovio.widget.control.WheelController;

public class VX55ManFragment extends LayoutGameFragment {
	/**
	 * Static, so other classes can reach both wheel controllers without a reference to the
	 * fragment. They are created in onCreateResources and stay null until then.
	 */
	public static WheelController leftWheel, rightWheel;
	/**
	 * Starting camera height. onCreateEngineOptions raises it to the display height when that is
	 * at least 752, and onPopulateScene writes every y position as an offset from it. Because it
	 * is static, a raised value stays for later instances in the same process.
	 */
	private static int screenHeight = 752;

	/**
	 * Readouts and labels drawn in the scene. onPopulateScene creates each one with a fixed
	 * character capacity, so any text set later must fit it: four characters for the PD texts,
	 * five for additionText and seven for the three VA texts.
	 */
	Text pdSumText, rightPdText, leftPdText, additionText, binocularVaText, leftVaText, rightVaText, pdLabel, valText, varText, addLabel, vaLabel;
	BlendedSprite buttonsSprite;
	AnimatedSprite importSprite, binoMonoSprite, logoSprite, ccPrismSprite;
	public AnimatedSprite retinoSprite;
	AnimatedSprite optionsButton, axisStepSprite;
	BlendedSprite leftPdTouchSprite, rightPdTouchSprite, leftFarNearSprite, rightFarNearSprite;
	BlendedSprite leftAccRotTouchSprite, rightAccRotTouchSprite, leftAccTapSprite, rightAccTapSprite, activeAreaSprite, addTouchSprite, vaTouchSprite;

	Dialog refractionDialog;
	ImageButton arkIdButton;
	Button arkButton, arkSideButton, lsmButton, lsmSideButton, rmx1Button, rmx1SideButton, rmx2Button, rmx2SideButton;

	BlendedSprite leftAxisSprite, rightAxisSprite, leftAccTextSprite, rightAccTextSprite;
	RotactorControl leftAccRotator, rightAccRotator;
	BlendedSprite leftScaleSprite, rightScaleSprite, leftPdSprite, rightPdSprite, pdScaleBgSprite, pdIndicatorSprite, addCellSprite, vaCellSprite;
	BlendedSprite leftIndicatorSprite, rightIndicatorSprite, helpSprite, newPatientSprite, examMenuSprite, endExamSprite, preExamSprite, resetButtonSprite, overlaySprite, toolsMenuSprite;

	int spareInt;
	String spareText;
	float spareFloat;

	/**
	 * Value holders created in onCreateView. The PD holders start at 32 and the addition at 0, and
	 * onPopulateScene hands them to the wheels as objects.
	 */
	FloatHolder pdRightValue, pdLeftValue, additionValue;
	private FloatHolder rightPrismValue, leftPrismValue, ccPrismValue;
	/**
	 * The selector pair is created in onCreateView, and onCreateResources gives the same two
	 * objects to both prism controls.
	 */
	FloatHolder leftSelector, rightSelector;
	/**
	 * Prism and axis offsets that resetMeasurement sets back to 0 together with the prism holders.
	 */
	float rightPrismOffset2, leftPrismOffset2, rightPrismOffset;
	private float leftPrismOffset, rightAxisOffset, leftAxisOffset;
	String primaryLabel, secondaryLabel, tertiaryLabel;

	ImageButton closeButton, mrx1Button;
	TextView arkHeaderText, lsmHeaderText;
	ImageButton mrx2Button, lsmIdButton;
	Button refreshButton;

	/**
	 * A single Timer carries both the connection poll and the status poll. Cancelling it in
	 * updateConnectionTimer drops every task scheduled on it.
	 */
	Timer connectionTimer;
	ServerPollTask connectionPoll;

	int frameState, frameCounter, frameMark;

	private ITextureRegion pdTouchRegion, farNearTouchRegion, accRotTouchRegion, accTapTouchRegion, activeAreaTouchRegion, addTouchRegion, vaTouchRegion, sphereTouchRegion, sphereWheelTouchRegion, plusTouchRegion, minusTouchRegion;
	private TiledTextureRegion farNearRegion, importRegion, binomonoRegion, logoRegion, ccPrismRegion, retinoRegion, axisStepRegion, toolsRegion;
	private BuildableBitmapTextureAtlas primaryAtlas, touchAtlas;
	private BitmapTextureAtlas farNearAtlas, importAtlas, binomonoAtlas, logoAtlas, ccPrismAtlas;

	private Scene mainScene;
	private Camera camera;

	private ITextureRegion accessoriesRegion, accTxtLeftRegion, accTxtRightRegion, pdRegion, newPatientRegion, helpRegion, logoButtonRegion, popupBg2Region, popupBg1Region;
	private ITextureRegion plusMinusRegion, resetRegion, preExamRegion, endExamRegion, pdScaleBgRegion, pdScaleNumRegion, addCellRegion, vaCellRegion, lensBgRegion, indicAccRegion;
	private BitmapTextureAtlas retinoAtlas, axisStepAtlas, toolsAtlas;

	/**
	 * Each holder is filled by loadTexture with its own atlas and region, and onPopulateScene
	 * reads the regions.
	 */
	private TextureRegionHolder leftRegion, rightRegion, upRegion, refractBgRegion, transparentRegion, redWheelRegion, greenWheelRegion;

	private Sound accSound;
	Sound menuSound, settingSound;
	private Font largeFont, mediumFont, smallFont;

	/**
	 * The far/near handles animated by toggleNearVision and reset to their far frames by
	 * resetMeasurement.
	 */
	private AnimatedSprite leftPowerHandler, rightPowerHandler;
	CcPrismControl leftCcPrism, rightCcPrism;
	BluetoothLink device;
	DataSetManager dataSetManager, previousDataSetManager;
	Measurement measurement, lastMeasurement;
	private MoveListener moveListener;

	boolean pendingFlag = false;
	boolean sideLocked = false;
	boolean modeLocked = false;
	/**
	 * nearVision and headlightOn mirror the device states that NEAR_FAR and DIPPED_HEADLIGHT
	 * presses toggle. toggleNearVision and resetMeasurement send a press only together with a
	 * change of the matching flag.
	 */
	boolean nearVision = false;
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

	// Status icons, refreshed by StatusPollTask (Bluetooth link) and ServerPollTask (LAN box):
	// frame 1 while connected, frame 0 otherwise.
	AnimatedSprite bluetoothIcon, serverIcon;
	private TiledTextureRegion bluetoothLogoRegion, serverRegion;
	private BitmapTextureAtlas bluetoothLogoAtlas, serverAtlas;
	boolean serverConnected = false;
	// Shown while an exam session is memorised; the new patient button hides it again.
	Text previousExamText;
	static Sound statusMessage, detailMessage;
	Sound firstBlinkMessage, secondBlinkMessage;
	public PopupListener popupListener = new RetinoPopupListener(this);
	// VA slots over the VA texts.
	AcuitySlot acuityHeader, binocularAcuity, rightAcuity, leftAcuity;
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
	 * Loads lastMeasurement into the controls and the device, then copies the controls back into
	 * measurement through collectMeasurement. lastMeasurement must be set before this runs. The
	 * addition is clamped to plus or minus 3.0 so its formatted text fits the five characters of
	 * additionText: 3.5 becomes 3.0 and shows as "+3.00".
	 */
	final void refreshDisplay() {
		additionValue.setValue(lastMeasurement.addition);
		if(additionValue.getValue() > 3.0f)additionValue.setValue(3.0f);
		if(additionValue.getValue() < -3.0f)additionValue.setValue(-3.0f);
		// The format gives a sign, at least one integer digit and two decimals. For example, 1.25
		// shows "+1.25", 0 shows "+0.00" and -0.5 shows "-0.50".
		additionText.setText(String.format("%+05.2f", additionValue.getValue()));

		leftWheel.applyWheelRotation(lastMeasurement);
		rightWheel.applyWheelRotation(lastMeasurement);

		pdRightValue.setValue(lastMeasurement.pupilDistanceRight);
		pdLeftValue.setValue(lastMeasurement.pupilDistanceLeft);
		// Each side is sent as the device PD scale times twice that side's value, truncated to
		// int, and both go out in one sendValue call. With 32 mm on each side, each side is sent
		// as scale × 64.
		int R = (int)(device.pdLimits.getScale() * pdRightValue.getValue() * 2);
		int L = (int)(device.pdLimits.getScale() * pdLeftValue.getValue() * 2);
		device.sendValue(device.pdLimits, R, L, Eye.B);
		// The total is truncated after adding, so 32.4 and 31.8 show as 64. Each half is truncated
		// on its own, here 32 and 31.
		int sum = (int) (pdRightValue.getValue() + pdLeftValue.getValue());
		pdSumText.setText(String.format("%d", sum));
		rightPdText.setText(String.format("%d", (int)(pdRightValue.getValue())));
		leftPdText.setText(String.format("%d", (int)(pdLeftValue.getValue())));
		// The two half-PD texts are shown only while the half-PD setting is on. The total is shown
		// either way.
		if(VX55Settings.getInstance(getActivity()).isHalfPD()) {
			rightPdText.setVisible(true);
			leftPdText.setVisible(true);
		}
		else {
			rightPdText.setVisible(false);
			leftPdText.setVisible(false);
		}

		// 242 and 721 are the first coordinates these sprites are constructed with, so 32 mm
		// leaves them at that start. Each mm above 32 takes one from 242 or adds one to 721. The
		// left sprite follows the right PD and the right sprite the left PD, the same crossing as
		// setPupilDistance in the scene setup.
		leftAxisSprite.setX(242 - (pdRightValue.getValue() - 32.0f));
		leftWheel.updateLayout();
		rightAxisSprite.setX(721 + (pdLeftValue.getValue() - 32.0f));
		rightWheel.updateLayout();
		// Position of the indicator on the PD scale for the average PD
		float pdOffset = ((pdRightValue.getValue() + pdLeftValue.getValue()) / 2);
		// offset is 401 + 26 × 5.928571, about 555.14. An average of 26 mm therefore lands at x
		// 401, and each extra mm moves the indicator 5.928571 to the left. An average of 32 gives
		// about 365.43, the x the indicator is built at, and 40 gives 318.
		float offset = (401.0f - (26 * -5.928571f));
		pdIndicatorSprite.setX(-5.928571f * pdOffset + offset);
		// measurement is read from the controls after the clamp, so it holds the clamped addition
		// rather than the raw value from lastMeasurement.
		collectMeasurement();
	}

	/**
	 * Flips nearVision, animates both far/near handles and sends one NEAR_FAR press. The five
	 * frame durations add up to 410 ms. Entering near plays the left handle through frames 0 to 4
	 * and the right from 4 to 0; leaving plays the mirror. Far vision therefore ends with the left
	 * handle on frame 0 and the right on frame 4, which matches the right handle's starting tile
	 * and resetMeasurement.
	 */
	void toggleNearVision() {
		nearVision = !nearVision;
		long pattern[] = {100, 80, 50, 80, 100};
		int lightA[] = {0, 1, 2, 3, 4};
		int lightB[] = {4, 3, 2, 1, 0};

		if(nearVision) {
			leftPowerHandler.animate(pattern, lightA, false);
			rightPowerHandler.animate(pattern, lightB, false);
		}
		else {
			leftPowerHandler.animate(pattern, lightB, false);
			rightPowerHandler.animate(pattern, lightA, false);
		}

		device.sendButton(DeviceButton.NEAR_FAR);

		// A headlight press is sent only when the wheel is not locked and no exam is running, and
		// headlightOn records that press. The press on leaving near vision therefore pairs with
		// one made on entering. If entering sent no press, headlightOn stays false and leaving
		// sends none either.
		if(nearVision && !headlightOn && !wheelLocked && !examRunning) {
			device.sendButton(DeviceButton.DIPPED_HEADLIGHT);
			headlightOn = true;
		}
		if(!nearVision && headlightOn && !wheelLocked && !examRunning) {
			device.sendButton(DeviceButton.DIPPED_HEADLIGHT);
			headlightOn = false;
		}
	}

	/**
	 * Collects first so the dialog sees the current control values. Android dialogs must be
	 * created on the UI thread, so the work is posted there.
	 */
	void showRefractionDialog() {
		collectMeasurement();

		getActivity().runOnUiThread(new ShowRefractionDialog(this));
	}

	/**
	 * Posts a RefreshRunnable to the UI thread, so this method can be called from any thread.
	 */
	public void onTransferFinished() {
		getActivity().runOnUiThread(new RefreshRunnable(this));
	}

	/**
	 * Fills the ark and lsm entries and resets the two rmx entries. Each header is the device or
	 * lsm label, then "  :  ID #" and the id when one is set, then "  /  Patient Name : " and the
	 * name when the data is available and has one. For example, label X with id 12 and no name
	 * gives "X  :  ID #12". An entry whose data is null or unavailable shows "Not Available", is
	 * disabled and is drawn at alpha 32.
	 */
	void refreshRefractionData() {
		if((dataSetManager.arkData != null) && dataSetManager.arkData.isAvailable()) {
			String line1 = VX55Settings.getInstance(null).getDeviceLabel() + ((dataSetManager.getArkId() != null) ? ("  :  ID #" + dataSetManager.getArkId()) : "");
			line1 += (dataSetManager.arkData.getPatientName() != null) ? ("  /  Patient Name : " + dataSetManager.arkData.getPatientName()) : "";
			arkHeaderText.setText(line1);
			arkButton.setText(dataSetManager.arkData.toString());
			arkButton.setEnabled(true);
			arkButton.getBackground().setAlpha(255);
			arkSideButton.getBackground().setAlpha(255);
		}
		else {
						String line1 = VX55Settings.getInstance(null).getDeviceLabel() + ((dataSetManager.getArkId() != null) ? ("  :  ID #" + dataSetManager.getArkId()) : "");
			arkHeaderText.setText(line1);
			arkButton.setText("Not Available");
			arkButton.setEnabled(false);
			// An alpha of 32 out of 255 marks an unavailable entry. selectData uses the
			// same 0x20 alpha in its background colours.
			arkButton.getBackground().setAlpha(32);
			arkSideButton.getBackground().setAlpha(32);
		}

		if((dataSetManager.lsmMeasurement != null) && dataSetManager.lsmMeasurement.isAvailable()) {
						String line1 = VX55Settings.getInstance(null).getLsmLabel() + ((dataSetManager.getLsmId() != null) ? ("  :  ID #" + dataSetManager.getLsmId()) : "");
			line1 += (dataSetManager.lsmMeasurement.getPatientName() != null) ? ("  /  Patient Name : " + dataSetManager.lsmMeasurement.getPatientName()) : "";
			lsmHeaderText.setText(line1);
			lsmButton.setText(dataSetManager.lsmMeasurement.toString());
			lsmButton.setEnabled(true);
			lsmButton.getBackground().setAlpha(255);
			lsmSideButton.getBackground().setAlpha(255);
		}
		else {
						String line1 = VX55Settings.getInstance(null).getLsmLabel() + ((dataSetManager.getLsmId() != null) ? ("  :  ID #" + dataSetManager.getLsmId()) : "");
			lsmHeaderText.setText(line1);
			lsmButton.setText("Not Available");
			lsmButton.setEnabled(false);
			lsmButton.getBackground().setAlpha(32);
			lsmSideButton.getBackground().setAlpha(32);
		}

		// Unlike the entries above, the two subjective measurements are not null-checked, so both
		// must exist before this runs. They are shown opaque on the grey 0xffcfcfcf background.
		rmx1Button.setText(dataSetManager.firstSubjectiveMeasurement.toString());
		rmx1Button.getBackground().setAlpha(255);
		rmx1SideButton.getBackground().setAlpha(255);
		rmx2Button.setText(dataSetManager.secondSubjectiveMeasurement.toString());
		rmx2Button.getBackground().setAlpha(255);
		rmx2SideButton.getBackground().setAlpha(255);

		rmx1Button.setBackgroundColor(0xffcfcfcf);
		rmx2Button.setBackgroundColor(0xffcfcfcf);
		rmx1SideButton.setBackgroundColor(0xffcfcfcf);
		rmx2SideButton.setBackgroundColor(0xffcfcfcf);
	}

	/**
	 * Copies the controls into measurement. leftWheel fills the fields named Right and rightWheel
	 * fills those named Left, while each prism control fills the fields of its own side. The wheel
	 * cylinder is negated, and negated back when positive cylinder is set. A wheel cylinder of
	 * -0.75 is stored as 0.75 normally and as -0.75 under that setting.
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
		leftWheel.refreshCylinderConvention();
		rightWheel.refreshCylinderConvention();
		leftCcPrism.updateRingVisibility();
		rightCcPrism.updateRingVisibility();
	}

	/**
	 * In multi mode the timer is cancelled and dropped, which also stops the status poll scheduled
	 * by startStatusPoll. Otherwise a fresh ServerPollTask replaces the earlier one on every call,
	 * because a cancelled TimerTask cannot be scheduled again.
	 */
	public void updateConnectionTimer() {
		if(VX55Settings.getInstance(getActivity()).isMultiMode()) {
			if(connectionTimer != null) {
				connectionTimer.cancel();
				connectionTimer = null;
			}
		}
		else {
			// A cancelled Timer accepts no new tasks. For that reason the field is nulled after a
			// cancel, and a new Timer is made here.
			if(connectionTimer == null) {
				connectionTimer = new Timer();
			}
			// Runs the connection poll every 2000 ms, starting immediately, in place of any earlier one.
			if(connectionPoll != null) connectionPoll.cancel();
			connectionPoll = new ServerPollTask(this);
			connectionTimer.scheduleAtFixedRate(connectionPoll, 0, 2000);
		}
	}

	/**
	 * Schedules a StatusPollTask every 500 ms, starting at once, on the shared timer, and creates
	 * the timer when none exists. Each call schedules a new task.
	 */
	public void startStatusPoll() {
		if(connectionTimer == null) connectionTimer = new Timer();
		connectionTimer.scheduleAtFixedRate(new StatusPollTask(this), 0, 500);
	}

	/**
	 * Clears both stored numbers, then applies the timer rule again, which restarts the connection
	 * poll outside multi mode.
	 */
	public void resetExam() {
		dataSetManager.setArkNumber(null);
		dataSetManager.setLsmNumber(null);
		updateConnectionTimer();
	}

	/**
	 * Only the three VA value texts follow the VA setting; the VA label and cell are not touched
	 * here.
	 */
	public void updateVaVisibility() {
		if(VX55Settings.getInstance(null).isVA()) {
			binocularVaText.setVisible(true);
			leftVaText.setVisible(true);
			rightVaText.setVisible(true);
		} else {
			binocularVaText.setVisible(false);
			leftVaText.setVisible(false);
			rightVaText.setVisible(false);
		}
	}

	public boolean isRightShadeOn() {
		return rightShadeOn;
	}

	public boolean isLeftShadeOn() {
		return leftShadeOn;
	}

	public boolean isNearVision() {
		return nearVision;
	}

	/**
	 * Gets the BluetoothLink and DataSetManager singletons, starts the connection and creates the
	 * value holders. onCreateResources and onPopulateScene hand these holders to the controls, so
	 * they must exist before either runs. Finally it registers this fragment with the settings
	 * singleton.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		device = BluetoothLink.getInstance(getActivity());
		dataSetManager = DataSetManager.getInstance(getActivity());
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
		measurement = new Measurement(true, getActivity());

		VX55Settings.getInstance(null).setFragment(this);

		return view;
	}

	public void onUpdate(float secondsElapsed) {
	}

	/**
	 * First sets every entry grey, at full alpha 0xff when its data is available and at alpha 0x20
	 * when it is not. Then the pair picked by tabIndex is painted white: 0 for ark, 1 for lsm, 2
	 * for rmx1 and 3 for rmx2. Any other index leaves all of them grey.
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
		rmx1Button.setBackgroundColor(0xffcfcfcf);
		rmx2Button.setBackgroundColor(0xffcfcfcf);
		rmx1SideButton.setBackgroundColor(0xffcfcfcf);
		rmx2SideButton.setBackgroundColor(0xffcfcfcf);
		switch(tabIndex)
		{
		case 0:
			arkButton.setBackgroundColor(android.graphics.Color.WHITE);
			arkSideButton.setBackgroundColor(android.graphics.Color.WHITE);
			break;
		case 1:
			lsmButton.setBackgroundColor(android.graphics.Color.WHITE);
			lsmSideButton.setBackgroundColor(android.graphics.Color.WHITE);
			break;
		case 2:
			rmx1Button.setBackgroundColor(android.graphics.Color.WHITE);
			rmx1SideButton.setBackgroundColor(android.graphics.Color.WHITE);
			break;
		case 3:
			rmx2Button.setBackgroundColor(android.graphics.Color.WHITE);
			rmx2SideButton.setBackgroundColor(android.graphics.Color.WHITE);
			break;
		default:
			break;
		}
	}

	/**
	 * Gives the holder a new buildable atlas of the given size and a region from the named asset,
	 * then builds, loads and registers the atlas. The region must be added before build, since
	 * building places the sources already added. A failed build is only logged, and loading
	 * carries on.
	 */
	void loadTexture(TextureRegionHolder holder, int textureWidth, int textureHeight, String assetName) {
		holder.atlas = new BuildableBitmapTextureAtlas(mEngine.getTextureManager(), textureWidth, textureHeight, TextureOptions.BILINEAR);
		holder.region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(holder.atlas, getActivity(), assetName);

		try {
			holder.atlas.build(new BlackPawnTextureAtlasBuilder(0, 0, 1));
		} catch (ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			e.printStackTrace();
		}
		holder.atlas.load();
		mEngine.getTextureManager().loadTexture(holder.atlas);
	}

	/**
	 * Only stores the label and its flag; nothing is drawn here.
	 */
	public void showFirstAcuity(String acuity, boolean flag) {
		primaryLabel = acuity;
		primaryLabelActive = flag;
	}

	@Override
	public void onPopulateScene(Scene pScene, IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) {
		// The background is attached first so that everything attached later is drawn over it. It
		// is centred: x 480 is the middle of the 961-wide camera and screenHeight / 2 the vertical
		// middle.
		BlendedSprite refractBgSprite = new BlendedSprite(480, screenHeight / 2, refractBgRegion.region, mEngine.getVertexBufferObjectManager());
		mainScene.attachChild(refractBgSprite);

		// Entities are placed by their centre with y counted up from the bottom, so screenHeight -
		// 50 sits 50 units below the top. The capacity argument, " XX ".length(), allows four
		// characters, which is room for a two-digit half PD or a three-digit total.
		pdSumText = new Text(480, screenHeight - 50, largeFont, " 64 ", " XX ".length(), getVertexBufferObjectManager());
		pdSumText.setColor(Color.WHITE);
		pdSumText.setText(" 64 ");
		rightPdText = new Text(460, screenHeight - 75, mediumFont, " 32 ", " XX ".length(), getVertexBufferObjectManager());
		rightPdText.setColor(Color.WHITE);
		rightPdText.setText(" 32 ");
		leftPdText = new Text(500, screenHeight - 75, mediumFont, " 32 ", " XX ".length(), getVertexBufferObjectManager());
		leftPdText.setColor(Color.WHITE);
		leftPdText.setText(" 32 ");
		additionText = new Text(480, screenHeight - 560, largeFont, "-1.25", "XXXXX".length(), getVertexBufferObjectManager());
		additionText.setColor(Color.WHITE);
		additionText.setText(" 0.00");
		binocularVaText = new Text(480, screenHeight - 620, largeFont, "0000000", "XXXXXXX".length(), getVertexBufferObjectManager());
		binocularVaText.setColor(Color.WHITE);
		binocularVaText.setText("--");
		leftVaText = new Text(430, screenHeight - 660, mediumFont, "0000000", "XXXXXXX".length(), getVertexBufferObjectManager());
		leftVaText.setColor(Color.WHITE);
		leftVaText.setText("--");
		rightVaText = new Text(525, screenHeight - 660, mediumFont, "0000000", "XXXXXXX".length(), getVertexBufferObjectManager());
		rightVaText.setColor(Color.WHITE);
		rightVaText.setText("--");
		pdLabel = new Text(480, screenHeight - 22, smallFont, "PD", "PD".length(), getVertexBufferObjectManager());
		addLabel = new Text(480, screenHeight - 530, smallFont, "ADD", "ADD".length(), getVertexBufferObjectManager());
		vaLabel = new Text(480, screenHeight - 590, smallFont, "VA", "VA".length(), getVertexBufferObjectManager());
		// valText and varText start empty, with room for three characters.
		valText = new Text(425, screenHeight - 630, smallFont, "", "VAL".length(), getVertexBufferObjectManager());
		varText = new Text(535, screenHeight - 630, smallFont, "", "VAR".length(), getVertexBufferObjectManager());
		// The slots wrap the VA label and the three VA texts, so those texts must be created
		// first.
		acuityHeader = new AcuitySlot(vaLabel);
		binocularAcuity = new AcuitySlot(binocularVaText);
		rightAcuity = new AcuitySlot(rightVaText);
		leftAcuity = new AcuitySlot(leftVaText);
		previousExamText = new Text(915, screenHeight - 700, smallFont, "PREVIOUS EXAM", "PREVIOUS EXAM".length(), getVertexBufferObjectManager());
		previousExamText.setVisible(false);

		moveListener = new DialChangeListener(this);

		Sprite upSprite = new NoopTouchHandler(this, 482, screenHeight - 183, upRegion.region, mEngine.getVertexBufferObjectManager());
		upSprite.c(1);

		leftIndicatorSprite = new BlendedSprite(130, screenHeight - 152, indicAccRegion, mEngine.getVertexBufferObjectManager());
		leftAxisSprite = new IdleTouchControl(this, 242, screenHeight - 435, leftRegion.region, mEngine.getVertexBufferObjectManager());

		rightIndicatorSprite = new BlendedSprite(829, screenHeight - 152, indicAccRegion, mEngine.getVertexBufferObjectManager());
		rightAxisSprite = new PassiveTouchControl(this, 721, screenHeight - 435, rightRegion.region, mEngine.getVertexBufferObjectManager());

		// Both far/near handles use the five-frame region. The left starts on frame 0 and the
		// right on frame 4, the far-vision frames. Each handle has a separate touch-zone sprite at
		// the same spot, which is attached later.
		leftPowerHandler = new LeftFarNearTouchHandler(this, 307, screenHeight - 209 + 32, farNearRegion, getVertexBufferObjectManager());
		leftFarNearSprite = new BlendedSprite(307, screenHeight - 209 + 32, farNearTouchRegion, getVertexBufferObjectManager());

		rightPowerHandler = new RightFarNearTouchHandler(this, 654, screenHeight - 209 + 32, farNearRegion, getVertexBufferObjectManager());
		rightPowerHandler.setCurrentTileIndex(4);
		rightFarNearSprite = new BlendedSprite(654, screenHeight - 209 + 32, farNearTouchRegion, getVertexBufferObjectManager());

		// These sprites, and the rotators and touch sprites beside them, are later attached to the
		// axis sprites. Their coordinates are therefore local to those parents, and they move when
		// PD shifts the axis sprites.
		leftAccTextSprite = new BlendedSprite(103, leftAxisSprite.getHeight() - 80, accessoriesRegion, mEngine.getVertexBufferObjectManager());
		// Both rotators wrap, report to moveListener on touch up, use drag mode 0 and sensitivity
		// 0.5. They differ only in position, text region, side and tag.
		leftAccRotator = new RotactorControl(11, 103, leftAxisSprite.getHeight() - 80, accTxtLeftRegion, mEngine.getVertexBufferObjectManager(), device.accessoryLimits, getActivity(), Eye.R, "AccTxtL");
		leftAccRotator.setWrap(true);
		leftAccRotator.setListener(moveListener);
		leftAccRotator.setDragMode(0);
		leftAccRotator.setSensitivity(0.5f);
		leftAccRotator.setNotifyOnUp(true);
		leftAccRotTouchSprite = new BlendedSprite(103, leftAxisSprite.getHeight() - 80, accRotTouchRegion, getVertexBufferObjectManager());
		leftAccTapSprite = new LeftAccToggleTouchHandler(this, 103, leftAxisSprite.getHeight() - 80, accTapTouchRegion, getVertexBufferObjectManager());

		rightAccTextSprite = new BlendedSprite(322, rightAxisSprite.getHeight() - 80, accessoriesRegion, mEngine.getVertexBufferObjectManager());
		rightAccRotator = new RotactorControl(11, 322, rightAxisSprite.getHeight() - 80, accTxtRightRegion, mEngine.getVertexBufferObjectManager(), device.accessoryLimits, getActivity(), Eye.L, "AccTxtR");
		rightAccRotator.setWrap(true);
		rightAccRotator.setListener(moveListener);
		rightAccRotator.setDragMode(0);
		rightAccRotator.setSensitivity(0.5f);
		rightAccRotator.setNotifyOnUp(true);
		rightAccRotTouchSprite = new BlendedSprite(322, rightAxisSprite.getHeight() - 80, accRotTouchRegion, getVertexBufferObjectManager());
		rightAccTapSprite = new RightAccToggleTouchHandler(this, 322, rightAxisSprite.getHeight() - 80, accTapTouchRegion, getVertexBufferObjectManager());

		leftScaleSprite = new BlendedSprite(0, 187, redWheelRegion.region, mEngine.getVertexBufferObjectManager());
		rightScaleSprite = new BlendedSprite(187, 187, greenWheelRegion.region, mEngine.getVertexBufferObjectManager());
		rightScaleSprite.setRotation(180);

		leftCcPrism.build(mainScene, pOnPopulateSceneCallback, leftAxisSprite, 264, 78, 248, 380, screenHeight, smallFont, largeFont);
		rightCcPrism.build(mainScene, pOnPopulateSceneCallback, rightAxisSprite, 162, 248, 78, 583, screenHeight, smallFont, largeFont);

		// The right PD handle reuses the left one's region, mirrored with an x scale of -1. Both
		// anchors sit 68 pixels into the width, which is read from the left sprite because the two
		// share one region.
		leftPdSprite = new LeftPdTouchHandler(this, 240, screenHeight - 114, pdRegion, mEngine.getVertexBufferObjectManager());
		leftPdSprite.setAnchorCenterX(68.0f / leftPdSprite.getWidth());
		leftPdTouchSprite = new BlendedSprite(200, screenHeight - 114, pdTouchRegion, getVertexBufferObjectManager());

		rightPdSprite = new RightPdTouchHandler(this, 723, screenHeight - 114, pdRegion, mEngine.getVertexBufferObjectManager());
		rightPdTouchSprite = new BlendedSprite(763, screenHeight - 114, pdTouchRegion, getVertexBufferObjectManager());
		rightPdSprite.setScale(-1, 1);
		rightPdSprite.setAnchorCenterX(68.0f / leftPdSprite.getWidth());
		pdScaleBgSprite = new BlendedSprite(353, screenHeight - 143, pdScaleBgRegion, mEngine.getVertexBufferObjectManager());
		pdIndicatorSprite = new BlendedSprite(365, screenHeight - 143, pdScaleNumRegion, mEngine.getVertexBufferObjectManager());

		if(VX55Settings.getInstance(getActivity()).isHalfPD()) {
			rightPdText.setVisible(true);
			leftPdText.setVisible(true);
		}
		else {
			rightPdText.setVisible(false);
			leftPdText.setVisible(false);
		}

		// The wheels get their overlay, the shared addition holder and the PD holders before
		// buildControls runs. leftWheel takes the right PD holder and rightWheel the left one.
		leftWheel.setOverlay(leftAxisSprite);
		rightWheel.setOverlay(rightAxisSprite);

		leftWheel.setAdditionValue(additionValue);
		rightWheel.setAdditionValue(additionValue);

		leftWheel.setPupilDistance(pdRightValue);
		rightWheel.setPupilDistance(pdLeftValue);

		leftWheel.buildControls(pScene, pOnPopulateSceneCallback, screenHeight, largeFont, smallFont, leftCcPrism);
		rightWheel.buildControls(pScene, pOnPopulateSceneCallback, screenHeight, largeFont, smallFont, rightCcPrism);

		// Set only after both wheels are built, matching each prism control to the wheel on its
		// side.
		leftCcPrism.setBaseSprite(leftWheel.getAxis());
		rightCcPrism.setBaseSprite(rightWheel.getAxis());

		addCellSprite = new BlendedSprite(480, screenHeight - 560, addCellRegion, mEngine.getVertexBufferObjectManager());
		addTouchSprite = new AddTouchHandler(this, 480, screenHeight - 560, addTouchRegion, mEngine.getVertexBufferObjectManager());
		vaCellSprite = new BlendedSprite(480, screenHeight - 620, vaCellRegion, mEngine.getVertexBufferObjectManager());
		vaTouchSprite = new VaTouchHandler(this, 480, screenHeight - 650, vaTouchRegion, mEngine.getVertexBufferObjectManager());
		importSprite = new ImportButton(this, 915, screenHeight - 50, importRegion, getVertexBufferObjectManager());
		importSprite.setCurrentTileIndex(0);
		logoSprite = new AnimatedSprite(40, screenHeight - 41, logoRegion, mEngine.getVertexBufferObjectManager());
		bluetoothIcon = new AnimatedSprite(800, screenHeight - 50, bluetoothLogoRegion, mEngine.getVertexBufferObjectManager());
		bluetoothIcon.setCurrentTileIndex(0);
		serverIcon = new AnimatedSprite(850, screenHeight - 50, serverRegion, mEngine.getVertexBufferObjectManager());
		serverIcon.setCurrentTileIndex(0);
		toolsMenuSprite = new BlendedSprite(125, screenHeight - 629, popupBg1Region, mEngine.getVertexBufferObjectManager());
		optionsButton = new ToolsButton(this, 45, screenHeight - 750, toolsRegion, getVertexBufferObjectManager());
		// Each tools button's setting is forced here: options, binocular and retino are turned
		// off, and prism and axis step are turned on. Choices from before therefore do not carry
		// into a new scene, and the tile index set next to each one is the frame drawn at start.
		VX55Settings.getInstance(null).setOptions(false);
		optionsButton.setCurrentTileIndex(0);
		binoMonoSprite = new BinoMonoButton(this, toolsMenuSprite.getWidth() / 2.0f, toolsMenuSprite.getHeight() - 34.0f, binomonoRegion, getVertexBufferObjectManager());
		VX55Settings.getInstance(null).setBinocular(false);
		binoMonoSprite.setCurrentTileIndex(0);
		ccPrismSprite = new CcPrismButton(this, toolsMenuSprite.getWidth() / 2.0f, toolsMenuSprite.getHeight() - 85.0f, ccPrismRegion, getVertexBufferObjectManager());
		VX55Settings.getInstance(null).setCcPrism(true);
		ccPrismSprite.setCurrentTileIndex(1);
		axisStepSprite = new AxisStepButton(this, toolsMenuSprite.getWidth() - 55.0f, toolsMenuSprite.getHeight() - 85.0f, axisStepRegion, getVertexBufferObjectManager());
		VX55Settings.getInstance(null).setAxistep(true);
		axisStepSprite.setCurrentTileIndex(0);
		helpSprite = new HelpButton(this, toolsMenuSprite.getWidth() / 2.0f, toolsMenuSprite.getHeight() - 136.0f, helpRegion, mEngine.getVertexBufferObjectManager());
		BlendedSprite leftLensBgSprite = new BlendedSprite(381, screenHeight - 449, lensBgRegion, getVertexBufferObjectManager());
		BlendedSprite rightLensBgSprite = new BlendedSprite(581, screenHeight - 449, lensBgRegion, getVertexBufferObjectManager());
		activeAreaSprite = new BlendedSprite(480, screenHeight - 740, activeAreaTouchRegion, getVertexBufferObjectManager());
		examMenuSprite = new BlendedSprite(836, screenHeight - 629, popupBg2Region, mEngine.getVertexBufferObjectManager());
		overlaySprite = new TransparentOverlay(this, 480, screenHeight / 2, transparentRegion.region, mEngine.getVertexBufferObjectManager());
		preExamSprite = new PreExamButton(this, examMenuSprite.getWidth() / 2.0f, examMenuSprite.getHeight() - 34.0f, preExamRegion, mEngine.getVertexBufferObjectManager());
		endExamSprite = new EndExamButton(this, examMenuSprite.getWidth() / 2.0f, examMenuSprite.getHeight() - 85.0f, endExamRegion, mEngine.getVertexBufferObjectManager());
		resetButtonSprite = new ResetButton(this, examMenuSprite.getWidth() / 2.0f, examMenuSprite.getHeight() - 136.0f, resetRegion, mEngine.getVertexBufferObjectManager());
		examMenuSprite.setVisible(false);
		toolsMenuSprite.setVisible(false);
		newPatientSprite = new NewPatientButton(this, 915, screenHeight - 750, newPatientRegion, mEngine.getVertexBufferObjectManager());
		buttonsSprite = new BlendedSprite(480, screenHeight - 400, plusMinusRegion, mEngine.getVertexBufferObjectManager());
		retinoSprite = new RetinoButton(this, toolsMenuSprite.getWidth() - 157.0f, toolsMenuSprite.getHeight() - 85.0f, retinoRegion, mEngine.getVertexBufferObjectManager());
		VX55Settings.getInstance(null).setRetino(false);
		retinoSprite.setCurrentTileIndex(0);
		leftAccRotator.setBackgroundSprite(leftAccTextSprite);
		rightAccRotator.setBackgroundSprite(rightAccTextSprite);

		// The scene delivers touches only to registered areas. The wheels and prism controls
		// register their own areas by layer: layer 0 of all four first, then layer 1 of the
		// wheels.
		mainScene.registerTouchArea(endExamSprite);
		mainScene.registerTouchArea(preExamSprite);
		mainScene.registerTouchArea(resetButtonSprite);
		mainScene.registerTouchArea(overlaySprite);
		mainScene.registerTouchArea(addTouchSprite);
		mainScene.registerTouchArea(vaTouchSprite);
		mainScene.registerTouchArea(leftPowerHandler);
		mainScene.registerTouchArea(rightPowerHandler);
		mainScene.registerTouchArea(newPatientSprite);
		mainScene.registerTouchArea(importSprite);
		mainScene.registerTouchArea(binoMonoSprite);
		mainScene.registerTouchArea(ccPrismSprite);
		mainScene.registerTouchArea(retinoSprite);
		mainScene.registerTouchArea(axisStepSprite);
		mainScene.registerTouchArea(optionsButton);
		mainScene.registerTouchArea(helpSprite);
		mainScene.registerTouchArea(leftAccTapSprite);
		mainScene.registerTouchArea(rightAccTapSprite);
		mainScene.registerTouchArea(leftAccRotator);
		mainScene.registerTouchArea(rightAccRotator);
		leftWheel.registerTouchAreas(mainScene, 0);
		rightWheel.registerTouchAreas(mainScene, 0);
		leftCcPrism.registerTouchAreas(mainScene, 0);
		rightCcPrism.registerTouchAreas(mainScene, 0);
		leftWheel.registerTouchAreas(mainScene, 1);
		rightWheel.registerTouchAreas(mainScene, 1);
		mainScene.registerTouchArea(leftAxisSprite);
		mainScene.registerTouchArea(rightAxisSprite);
		mainScene.registerTouchArea(leftPdSprite);
		mainScene.registerTouchArea(rightPdSprite);

		// Attachment order sets drawing order, with later children drawn over earlier ones. The
		// order runs: lens backgrounds, wheel layers with the scale sprites, axis sprites, PD
		// handles, readouts, touch zones, menus and overlay, and last the tools menu and its
		// button.
		mainScene.attachChild(newPatientSprite);
		mainScene.attachChild(importSprite);
		mainScene.attachChild(logoSprite);
		mainScene.attachChild(bluetoothIcon);
		mainScene.attachChild(serverIcon);
		mainScene.attachChild(leftLensBgSprite);
		mainScene.attachChild(rightLensBgSprite);
		leftWheel.attachLayer(mainScene, 0, null);
		rightWheel.attachLayer(mainScene, 0, null);
		leftWheel.attachLayer(mainScene, 1, leftScaleSprite);
		rightWheel.attachLayer(mainScene, 1, rightScaleSprite);
		mainScene.attachChild(leftAxisSprite);
		mainScene.attachChild(rightAxisSprite);
		mainScene.attachChild(leftIndicatorSprite);
		mainScene.attachChild(rightIndicatorSprite);
		mainScene.attachChild(leftPdSprite);
		mainScene.attachChild(rightPdSprite);
		mainScene.attachChild(addCellSprite);
		mainScene.attachChild(vaCellSprite);
		mainScene.attachChild(pdScaleBgSprite);
		mainScene.attachChild(pdIndicatorSprite);
		mainScene.attachChild(upSprite);
		mainScene.attachChild(leftPowerHandler);
		mainScene.attachChild(rightPowerHandler);
		leftWheel.attachLayer(mainScene, 2, null);
		rightWheel.attachLayer(mainScene, 2, null);
		// The accessory text sprites and the rotators become children of the axis sprites, so they
		// follow any x change made on those sprites.
		leftAxisSprite.attachChild(leftAccTextSprite);
		rightAxisSprite.attachChild(rightAccTextSprite);
		leftAxisSprite.attachChild(leftAccRotator);
		rightAxisSprite.attachChild(rightAccRotator);
		leftWheel.attachLayer(mainScene, 3, null);
		rightWheel.attachLayer(mainScene, 3, null);
		leftCcPrism.attachTextLayer(mainScene, 0);
		rightCcPrism.attachTextLayer(mainScene, 0);
		mainScene.attachChild(pdSumText);
		mainScene.attachChild(rightPdText);
		mainScene.attachChild(leftPdText);
		mainScene.attachChild(additionText);
		mainScene.attachChild(binocularVaText);
		mainScene.attachChild(leftVaText);
		mainScene.attachChild(rightVaText);
		mainScene.attachChild(pdLabel);
		mainScene.attachChild(addLabel);
		mainScene.attachChild(vaLabel);
		mainScene.attachChild(valText);
		mainScene.attachChild(varText);
		mainScene.attachChild(previousExamText);
		leftCcPrism.attachTextLayer(mainScene, 1);
		rightCcPrism.attachTextLayer(mainScene, 1);
		leftWheel.attachLayer(mainScene, 4, null);
		rightWheel.attachLayer(mainScene, 4, null);
		// The touch-zone sprites go above the controls they mark; setTouchZonesVisible sets their
		// alpha later.
		mainScene.attachChild(leftPdTouchSprite);
		mainScene.attachChild(rightPdTouchSprite);
		mainScene.attachChild(leftFarNearSprite);
		mainScene.attachChild(rightFarNearSprite);
		leftAxisSprite.attachChild(leftAccRotTouchSprite);
		rightAxisSprite.attachChild(rightAccRotTouchSprite);
		leftAxisSprite.attachChild(leftAccTapSprite);
		rightAxisSprite.attachChild(rightAccTapSprite);
		mainScene.attachChild(activeAreaSprite);
		mainScene.attachChild(addTouchSprite);
		mainScene.attachChild(vaTouchSprite);
		mainScene.attachChild(examMenuSprite);
		mainScene.attachChild(overlaySprite);
		// The exam menu and tools menu buttons are children of their backgrounds, so setVisible on
		// a background also hides or shows its buttons.
		examMenuSprite.attachChild(endExamSprite);
		examMenuSprite.attachChild(preExamSprite);
		examMenuSprite.attachChild(resetButtonSprite);
		mainScene.attachChild(toolsMenuSprite);
		mainScene.attachChild(optionsButton);
		toolsMenuSprite.attachChild(ccPrismSprite);
		toolsMenuSprite.attachChild(binoMonoSprite);
		toolsMenuSprite.attachChild(helpSprite);
		toolsMenuSprite.attachChild(retinoSprite);
		toolsMenuSprite.attachChild(axisStepSprite);
		leftAccRotator.setSound(accSound);
		rightAccRotator.setSound(accSound);

		device.sendButton(DeviceButton.RESET);
		device.sendButton(DeviceButton.RESET);
		if(VX55Settings.getInstance(getActivity()).isPositiveCyl()) {
			leftWheel.applyCylinderMode();
			rightWheel.applyCylinderMode();
		}
		if(VX55Settings.getInstance(getActivity()).isPrism()) {
			leftCcPrism.resetPrism();
			rightCcPrism.resetPrism();
		}
		// touchZonesVisible starts false, so at start this sets every touch zone to alpha 0.
		setTouchZonesVisible(touchZonesVisible, false);
		((MainActivity) getActivity()).onSceneReady();
		updateConnectionTimer();
		startStatusPoll();
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	@Override
	public void onCreateResources(IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) {
		// The base path applies to every later createFromAsset and createTiledFromAsset call here,
		// including those in loadTexture. All file names below are therefore relative to gfx/.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		// Two 1024 by 1024 buildable atlases, one for images and one for touch-zone images. All
		// regions are added first, and then each atlas is built and loaded once.
		primaryAtlas = new BuildableBitmapTextureAtlas(mEngine.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
		touchAtlas = new BuildableBitmapTextureAtlas(mEngine.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
		accessoriesRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(primaryAtlas, getActivity(), "accessories.png");
		accTxtLeftRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(primaryAtlas, getActivity(), "accessories_txtmov_l.png");
		accTxtRightRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(primaryAtlas, getActivity(), "accessories_txtmov_r.png");
		pdRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(primaryAtlas, getActivity(), "pd.png");
		addCellRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(primaryAtlas, getActivity(), "add_cell.png");
		vaCellRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(primaryAtlas, getActivity(), "va_cell.png");
		pdScaleBgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(primaryAtlas, getActivity(), "pd_scalebg.png");
		pdScaleNumRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(primaryAtlas, getActivity(), "pd_scalenum.png");
		lensBgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(primaryAtlas, getActivity(), "fond_lentille.png");
		indicAccRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(primaryAtlas, getActivity(), "indic_accessory.png");
		newPatientRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(primaryAtlas, getActivity(), "new_patient.png");
		helpRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(primaryAtlas, getActivity(), "help_button.png");
		logoButtonRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(primaryAtlas, getActivity(), "mainmenu_logobutton.png");
		popupBg2Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(primaryAtlas, getActivity(), "bg_popup_menu2.png");
		popupBg1Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(primaryAtlas, getActivity(), "bg_popup_menu1.png");
		plusMinusRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(primaryAtlas, getActivity(), "+-buttonsretino.png");
		resetRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(primaryAtlas, getActivity(), "bt_reset.png");
		endExamRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(primaryAtlas, getActivity(), "bt_end_exam.png");
		preExamRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(primaryAtlas, getActivity(), "bt_pre_exam.png");
		pdTouchRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(touchAtlas, getActivity(), "touch_zone/pd.png");
		farNearTouchRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(touchAtlas, getActivity(), "touch_zone/far_near.png");
		accRotTouchRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(touchAtlas, getActivity(), "touch_zone/accessoires_rot.png");
		accTapTouchRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(touchAtlas, getActivity(), "touch_zone/accessoires_tap.png");
		activeAreaTouchRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(touchAtlas, getActivity(), "touch_zone/activearea_legend.png");
		addTouchRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(touchAtlas, getActivity(), "touch_zone/add.png");
		vaTouchRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(touchAtlas, getActivity(), "touch_zone/va.png");
		sphereTouchRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(touchAtlas, getActivity(), "touch_zone/sphereLR.png");
		sphereWheelTouchRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(touchAtlas, getActivity(), "touch_zone/sphereLR.png");
		plusTouchRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(touchAtlas, getActivity(), "touch_zone/Plus.png");
		minusTouchRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(touchAtlas, getActivity(), "touch_zone/Minus.png");
		try {
			primaryAtlas.build(new BlackPawnTextureAtlasBuilder(0, 0, 1));
		} catch (ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			e.printStackTrace();
		}
		primaryAtlas.load();
		mEngine.getTextureManager().loadTexture(primaryAtlas);
		try {
			touchAtlas.build(new BlackPawnTextureAtlasBuilder(0, 0, 1));
		} catch (ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			e.printStackTrace();
		}
		touchAtlas.load();
		mEngine.getTextureManager().loadTexture(touchAtlas);

		leftRegion = new TextureRegionHolder(this);
		rightRegion = new TextureRegionHolder(this);
		upRegion = new TextureRegionHolder(this);
		refractBgRegion = new TextureRegionHolder(this);
		transparentRegion = new TextureRegionHolder(this);
		redWheelRegion = new TextureRegionHolder(this);
		greenWheelRegion = new TextureRegionHolder(this);
		// Each of these textures gets its own atlas from loadTexture. The background image depends
		// on the isUseAkr setting.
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

		// Sounds load from mfx/. An IOException in this block leaves the sounds after the failing
		// one null.
		SoundFactory.setAssetBasePath("mfx/");
		try {
			menuSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), getActivity(), "button6.wav");
			accSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), getActivity(), "acc.wav");
			settingSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), getActivity(), "button6.wav");
		} catch (IOException e) {
			Log.e("RefraManFragment", "Erreur creation du son");
		}
		// The spoken messages load in their own block, so a missing one leaves the sounds above
		// in place.
		try {
			statusMessage = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), getActivity(), "message_status.wav");
			detailMessage = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), getActivity(), "message_detail.wav");
			firstBlinkMessage = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), getActivity(), "message_blink1.wav");
			secondBlinkMessage = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), getActivity(), "message_blink2.wav");
		} catch (IOException e) {
			Log.e("RefraManFragment", "Erreur creation du son");
		}

		// Three fonts of 22, 16 and 12 points, each on its own 256 by 256 texture and loaded at
		// once. The large and medium fonts use the same file.
		largeFont = FontFactory.createFromAsset(getFontManager(), getTextureManager(), 256, 256, getActivity().getAssets(), "font/motschcc.ttf", 22.0f, true,
				Color.WHITE_ARGB_PACKED_INT);
		largeFont.load();
		mediumFont = FontFactory.createFromAsset(getFontManager(), getTextureManager(), 256, 256, getActivity().getAssets(), "font/motschcc.ttf", 16.0f, true,
				Color.WHITE_ARGB_PACKED_INT);
		mediumFont.load();
		smallFont = FontFactory.createFromAsset(getFontManager(), getTextureManager(), 256, 256, getActivity().getAssets(), "font/HelveticaNeueLight.ttf", 12.0f, true,
				Color.WHITE_ARGB_PACKED_INT);
		smallFont.load();

		// Tiled atlases of 675 by 98. The far/near image is cut into five frames in one row, the
		// frames 0 to 4 that toggleNearVision plays; the other images are cut into two frames
		// each.
		farNearAtlas = new BitmapTextureAtlas(getTextureManager(), 675, 98, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		farNearRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(farNearAtlas, getActivity().getAssets(), "anim_farnear.png", 0, 0, 5, 1);
		farNearAtlas.load();
		importAtlas = new BitmapTextureAtlas(getTextureManager(), 675, 98, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		importRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(importAtlas, getActivity().getAssets(), "import_button.png", 0, 0, 2, 1);
		importAtlas.load();
		binomonoAtlas = new BitmapTextureAtlas(getTextureManager(), 675, 98, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		binomonoRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(binomonoAtlas, getActivity().getAssets(), "binomono_button.png", 0, 0, 2, 1);
		binomonoAtlas.load();
		logoAtlas = new BitmapTextureAtlas(getTextureManager(), 675, 98, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The logo variant follows the same isUseAkr setting as the background.
		if(VX55Settings.getInstance(null).isUseAkr()) {
			logoRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(logoAtlas, getActivity().getAssets(), "mainmenu_logobutton2.png", 0, 0, 2, 1);
		}
		else {
			logoRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(logoAtlas, getActivity().getAssets(), "mainmenu_logobutton3.png", 0, 0, 2, 1);
		}
		logoAtlas.load();
		ccPrismAtlas = new BitmapTextureAtlas(getTextureManager(), 675, 98, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ccPrismRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(ccPrismAtlas, getActivity().getAssets(), "CcPrism_button.png", 0, 0, 2, 1);
		ccPrismAtlas.load();
		retinoAtlas = new BitmapTextureAtlas(getTextureManager(), 675, 98, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		retinoRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(retinoAtlas, getActivity().getAssets(), "retino_button.jpg", 0, 0, 2, 1);
		retinoAtlas.load();
		axisStepAtlas = new BitmapTextureAtlas(getTextureManager(), 675, 98, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		axisStepRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(axisStepAtlas, getActivity().getAssets(), "axis_step_button.png", 0, 0, 2, 1);
		axisStepAtlas.load();
		toolsAtlas = new BitmapTextureAtlas(getTextureManager(), 675, 98, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		toolsRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(toolsAtlas, getActivity().getAssets(), "tools_button2.png", 0, 0, 2, 1);
		toolsAtlas.load();
		bluetoothLogoAtlas = new BitmapTextureAtlas(getTextureManager(), 675, 98, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bluetoothLogoRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(bluetoothLogoAtlas, getActivity().getAssets(), "bluetooth-logo.png", 0, 0, 2, 1);
		bluetoothLogoAtlas.load();
		serverAtlas = new BitmapTextureAtlas(getTextureManager(), 675, 98, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		serverRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(serverAtlas, getActivity().getAssets(), "server_button.png", 0, 0, 2, 1);
		serverAtlas.load();

		// The prism controls become partners of each other, get offsets of -63 and 63 and share
		// the selector holders from onCreateView. They must exist before onPopulateScene passes
		// them to the wheels' buildControls.
		leftCcPrism = new CcPrismControl(mEngine, getActivity(), device, true);
		rightCcPrism = new CcPrismControl(mEngine, getActivity(), device, false);
		leftCcPrism.setPartner(rightCcPrism);
		rightCcPrism.setPartner(leftCcPrism);
		leftCcPrism.setOffset(-63.0f);
		rightCcPrism.setOffset(63.0f);
		leftCcPrism.loadResources();
		rightCcPrism.loadResources();
		leftCcPrism.setLeftSelector(leftSelector);
		leftCcPrism.setRightSelector(rightSelector);
		rightCcPrism.setLeftSelector(leftSelector);
		rightCcPrism.setRightSelector(rightSelector);
		leftCcPrism.setFragment(this);
		rightCcPrism.setFragment(this);

		// The wheels are created here, after the prism controls, and stored in the static fields.
		// The engine is told resources are finished only after both wheels have loaded theirs.
		leftWheel = new WheelController(mEngine, getActivity(), device, true);
		rightWheel = new WheelController(mEngine, getActivity(), device, false);
		leftWheel.loadResources();
		rightWheel.loadResources();
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) {
		// Binding on down and on move keeps a touch tied to the area that received it. A drag on a
		// wheel or rotator therefore keeps reaching that control after the finger leaves its
		// bounds.
		mainScene = new Scene();
		mainScene.setTouchAreaBindingOnActionDownEnabled(true);
		mainScene.setTouchAreaBindingOnActionMoveEnabled(true);
		pOnCreateSceneCallback.onCreateSceneFinished(mainScene);
	}

	/**
	 * Sets one alpha on every touch-zone sprite and on the touch zones of the wheel and prism
	 * controls: 1 when visible is true, 0 otherwise.
	 */
	void setTouchZonesVisible(boolean visible, boolean slow) {
		float alpha = 1.0f;
		float duration = 0.01f;
		if(slow) {
			duration = 1.0f;
		}
		if(visible) {
			new AlphaModifier(duration, 0.0f, 255.0f);
		}
		else {
			new AlphaModifier(duration, 255.0f, 0.0f);
			alpha = 0.0f;
		}
		leftPdTouchSprite.setAlpha(alpha);
		rightPdTouchSprite.setAlpha(alpha);
		leftFarNearSprite.setAlpha(alpha);
		rightFarNearSprite.setAlpha(alpha);
		leftAccRotTouchSprite.setAlpha(alpha);
		rightAccRotTouchSprite.setAlpha(alpha);
		leftAccTapSprite.setAlpha(alpha);
		rightAccTapSprite.setAlpha(alpha);
		leftCcPrism.setTouchAlpha(alpha);
		rightCcPrism.setTouchAlpha(alpha);
		leftWheel.setTouchAlpha(alpha);
		rightWheel.setTouchAlpha(alpha);
		addTouchSprite.setAlpha(alpha);
		vaTouchSprite.setAlpha(alpha);
		activeAreaSprite.setAlpha(alpha);
	}

	public void showSecondAcuity(String acuity, boolean flag) {
		secondaryLabel = acuity;
		secondaryLabelActive = flag;
	}

	/**
	 * Returns every control to its start: addition 0, prism holders and offsets 0, VA texts "--",
	 * rotators 0, prisms reset, far vision, headlight off, options off and PD 32 on each side.
	 * With hardReset, transmission is off while the values reset. It is then turned back on,
	 * followed by a HARD_RESET press and release with transmission off between the two.
	 */
	void resetMeasurement(boolean hardReset) {
		if(hardReset) {
			device.setTransmitting(false);
		}
		additionValue.setValue(0.0f);
		rightPrismOffset = 0.0f;
		additionText.setText(String.format("%+05.2f", additionValue.getValue()));
		additionText.setColor(1.0f, 1.0f, 1.0f);
		rightPrismValue.setValue(0.0f);
		leftPrismOffset = 0.0f;
		binocularVaText.setText("--");
		leftPrismValue.setValue(0.0f);
		rightAxisOffset = 0.0f;
		leftVaText.setText("--");
		ccPrismValue.setValue(0.0f);
		leftAxisOffset = 0.0f;
		rightVaText.setText("--");
		leftAccRotator.applyValue(0.0f, true, true, true, 0.0f);
		rightAccRotator.applyValue(0.0f, true, true, true, 0.0f);
		leftCcPrism.resetPrism();
		rightCcPrism.resetPrism();
		// Reset always leaves far vision, using the same NEAR_FAR press as toggleNearVision and
		// the 0 and 4 that the off sequence ends on.
		if(nearVision) {
			device.sendButton(DeviceButton.NEAR_FAR);
			nearVision = false;
			leftPowerHandler.setCurrentTileIndex(0);
			rightPowerHandler.setCurrentTileIndex(4);
		}
		if(headlightOn) {
			device.sendButton(DeviceButton.DIPPED_HEADLIGHT);
			headlightOn = false;
		}
		optionsButton.setCurrentTileIndex(0);
		VX55Settings.getInstance(null).setOptions(false);
		pdRightValue.setValue(32.0f);
		pdLeftValue.setValue(32.0f);
		Log.i("DEBUG1", "initalPDDD : " + pdRightValue.getValue());
		// Sends scale times the PD total to both sides. With both at 32 this is scale × 64, the
		// same value refreshDisplay sends for 32 on each side.
		int pd = (int)(device.pdLimits.getScale() * (pdRightValue.getValue() + pdLeftValue.getValue()));
		device.sendValue(device.pdLimits, pd, pd, Eye.B);
		int sum = (int) (pdRightValue.getValue() + pdLeftValue.getValue());
		pdSumText.setText(String.format("%d", sum));
		rightPdText.setText(String.format("%d", (int)(pdRightValue.getValue())));
		leftPdText.setText(String.format("%d", (int)(pdLeftValue.getValue())));
		if(VX55Settings.getInstance(getActivity()).isHalfPD()) {
			rightPdText.setVisible(true);
			leftPdText.setVisible(true);
		}
		else {
			rightPdText.setVisible(false);
			leftPdText.setVisible(false);
		}
		// Same positioning as refreshDisplay. At 32 mm the axis sprites return to 242 and 721, and
		// the indicator to about 365.43.
		leftAxisSprite.setX(242 - (pdRightValue.getValue() - 32.0f));
		rightAxisSprite.setX(721 + (pdLeftValue.getValue() - 32.0f));
		leftWheel.applyCylinderMode();
		rightWheel.applyCylinderMode();
		pdIndicatorSprite.setX(-5.928571f * (pdRightValue.getValue() + pdLeftValue.getValue()) / 2.0f + (401.0f - 26.0f * -5.928571f));
		// Blocks the calling thread for 50 ms before the two prism buttons are released.
		SystemClock.sleep(50);
		device.setButtonState(DeviceButton.LEFT_PRISM, false);
		device.setButtonState(DeviceButton.RIGHT_PRISM, false);
		if(hardReset) {
			device.setTransmitting(true);
		}
		if(hardReset) {
			device.setButtonState(DeviceButton.HARD_RESET, true);
			device.setTransmitting(false);
			device.setButtonState(DeviceButton.HARD_RESET, false);
			device.setTransmitting(true);
		}
		// Closes the tools menu if it is open, keeping optionsMenuOpen in step with the menu's
		// visibility.
		if(optionsMenuOpen) {
			optionsMenuOpen = !optionsMenuOpen;
			toolsMenuSprite.setVisible(optionsMenuOpen);
		}
	}

	public void showThirdAcuity(String acuity, boolean flag) {
		tertiaryLabel = acuity;
		tertiaryLabelActive = flag;
	}

	/**
	 * Posts a UiStateRunnable carrying the fromLan flag to the UI thread.
	 */
	public void onExportDone(boolean fromLan) {
		getActivity().runOnUiThread(new UiStateRunnable(this, fromLan));
	}

	/**
	 * Any rotator whose value is not 10 goes back to 0, using the same applyValue call as
	 * resetMeasurement; a rotator at 10 keeps its value. For example, a rotator at 3 goes to 0.
	 */
	public void onCrossCylinderArmed(boolean rightToLeft) {
		if(leftAccRotator.getValue() != 10.0f) {
			leftAccRotator.applyValue(0.0f, true, true, true, 0.0f);
		}
		if(rightAccRotator.getValue() != 10.0f) {
			rightAccRotator.applyValue(0.0f, true, true, true, 0.0f);
		}
	}

	/**
	 * Only sets the holder; neither additionText nor the device is updated here.
	 */
	void setAddition(float addition) {
		additionValue.setValue(addition);
	}

	void showPreviousSession(boolean show) {
		previousExamText.setVisible(show);
	}

	@Override
	protected int getLayoutID() {
		return com.zalrovio.eyetest.R.layout.vx55_man_fragment;
	}

	/**
	 * The view ID returned here must name a render surface inside the layout given by getLayoutID.
	 */
	@Override
	protected int getRenderSurfaceViewID() {
		return com.zalrovio.eyetest.R.id.gameSurfaceView;
	}

	/**
	 * Builds a camera 961 wide and screenHeight tall. screenHeight takes the display height only
	 * when that is at least 752: a height of 800 gives 961 by 800, while 720 keeps 752, and
	 * FillResolutionPolicy stretches the camera to the surface. The options also keep the screen
	 * on, enable sound and multitouch and use sensor landscape.
	 */
	@Override
	public EngineOptions onCreateEngineOptions() {
		Display defaultDisplay = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		defaultDisplay.getMetrics(new DisplayMetrics());
		Point point = new Point();
		defaultDisplay.getSize(point);
		int x = point.x;
		int y = point.y;
		if(y >= screenHeight) {
			screenHeight = y;
		}
		camera = new Camera(0.0f, 0.0f, 961.0f, screenHeight);
		EngineOptions options = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR,
				new FillResolutionPolicy(), camera);
		options.setWakeLockOptions(WakeLockOptions.SCREEN_ON);
		options.getAudioOptions().setNeedsSound(true);
		options.getTouchOptions().setNeedsMultiTouch(true);
		return options;
	}
}
