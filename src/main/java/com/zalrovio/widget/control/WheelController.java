package com.zalrovio.widget.control;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.widget.ImageButton;

import java.io.IOException;

import org.andengine.c.f.b_2;

import com.zalrovio.eyetest.BluetoothLink;
import com.zalrovio.eyetest.FloatHolder;
import com.zalrovio.eyetest.Eye;
import com.zalrovio.eyetest.Measurement;
import com.zalrovio.eyetest.VX55Settings;

public class WheelController {
	ImageButton zoomInButton;
	ImageButton zoomOutButton;
	ImageButton rotateLeftButton;
	ImageButton rotateRightButton;
	ImageButton tiltUpButton;
	ImageButton tiltDownButton;
	ImageButton resetButton;

	org.andengine.c.a.a_2 panelSprite;
	org.andengine.c.a.a_2 numberSprite;

	CcPrismControl callback;

	FloatHolder settings;
	
	private FloatHolder settingsOverride;

	private float leftBound;

	private float centerX;

	private float centerY;

	private float numberX;

	private float baseY;

	private float wheelX;

	private float touchX;
	
	public boolean lastDirection;

	// Liste des sons
	private org.andengine.a.c.a_2 wheelSound;
	private MoveListener touchListener;
	int pendingOffset;
	private org.andengine.opengl.c.c.b axisTexture;
	private org.andengine.opengl.c.c.b axisIndicTexture;
	private org.andengine.opengl.c.c.b prismTexture;
	private org.andengine.opengl.c.c.b cylinderTexture;
	private org.andengine.opengl.c.c.b cylinderIndicTexture;
	private org.andengine.opengl.c.c.b sphereTouchTexture;
	private org.andengine.opengl.c.c.b axeTouchTexture;
	private org.andengine.opengl.c.c.b axeTapTouchTexture;
	private org.andengine.opengl.c.c.b cylinderTouchTexture;
	private org.andengine.opengl.c.c.b sphereWheelTouchTexture;
	private org.andengine.opengl.c.a.a.c primaryAtlas;
	private org.andengine.opengl.c.a.a.c touchAtlas;
	private TextureHolder sphereHolder, cylinderHolder, cylinderPlusHolder,
			numberHolder, sphereWheelHolder;
	private org.andengine.a.c.a_2 axeSound;
	private org.andengine.a.c.a_2 cylinderSound;
	BlendedSprite overlay;
	public b_2 angleText;
	public b_2 axisText;

	BlendedSprite axisNumberWheel;
	BlendedSprite axisTouchZone;
	RotactorControl cylinderIndicator;

	RotactorControl axisIndicator;
	RotactorControl wheelIndicator;
	BlendedSprite wheelNumberZone;
	BlendedSprite cylinderNumberZone;
	BlendedSprite axisNumberZone;
	BlendedSprite cylinderLeftZone;
	BlendedSprite cylinderRightZone;
	BlendedSprite prismZone;
	BlendedSprite wheelTouchZone;

	FallbackSprite wheelTouchArea;

	FallbackSprite axisTouchArea;
	FallbackSprite axisTapArea;
	FallbackSprite axisTapAreaB;

	FallbackSprite cylinderTouchArea;

	BlendedSprite sphereLeftArea;
	BlendedSprite sphereRightArea;

	Dialog infoDialog;

	ImageButton closeButton;
	ImageButton helpButton;

	private boolean initialized = false;
	boolean leftPressed = false;
	boolean rightPressed = false;
	boolean upPressed = false;
	boolean downPressed = false;
	boolean rollPressed = false;
	boolean tiltPressed = false;

	private org.andengine.b.a_2 engine;

	Activity activity;

	boolean leftSide;

	BluetoothLink gameState;

	boolean reversed;

	private boolean lastReversed;

	public WheelController(org.andengine.b.a_2 engine, Activity activity,
			BluetoothLink gameState, boolean leftSide) {
		super();
		this.engine = engine;
		this.activity = activity;

		this.leftSide = leftSide;
		this.gameState = gameState;
		
		// lastReversed starts equal to reversed, so the first refreshSide call does not transpose
		// anything.
		this.reversed = VX55Settings.getInstance(activity).isPositiveCyl();
		this.lastReversed = reversed;
	}

	/**
	 * Rounds to the nearest multiple of step. Example: 1.37 with step 0.25 gives round(5.48) = 5,
	 * so 1.25. A step of 0 yields zero.
	 */
	public double roundToStep(double value, double step) {
		return Math.round(value / step) * step;
	}

	public RotactorControl getAxis() {
		return axisIndicator;
	}
	
	
	public void setTouchAlpha(float factor) {
		wheelTouchArea.q(factor);
		axisTouchArea.q(factor);
		axisTapArea.q(factor);
		axisTapAreaB.q(factor);
		cylinderTouchArea.q(factor);
		sphereLeftArea.q(factor);
		sphereRightArea.q(factor);
	}

	/**
	 * Both eyes are transposed together, and only the right eye's cylinder sign decides whether
	 * they are. Example: sphere -1.00, cylinder +0.50, axis 150 becomes sphere -0.50, cylinder
	 * -0.50, axis 60.
	 */
	public void applyWheelRotation(Measurement result) {

		// Transpose the measurement so that its cylinder sign matches the selected convention
		if(reversed && result.cylinderRight<0) {
			result.sphereRight+=result.cylinderRight;
			result.cylinderRight*=-1;
			// The axis is kept in 0..179: 150 + 90 = 240 wraps to 60.
			result.axisRight+=90;
			if(result.axisRight>=180) {
				result.axisRight-=180;
			}
			
			result.sphereLeft+=result.cylinderLeft;
			result.cylinderLeft*=-1;
			result.axisLeft+=90;
			if(result.axisLeft>=180) {
				result.axisLeft-=180;
			}
			
		} else if(!reversed && result.cylinderRight>0){
			result.sphereRight+=result.cylinderRight;
			result.cylinderRight*=-1;
			result.axisRight+=90;
			if(result.axisRight>=180) {
				result.axisRight-=180;
			}
			
			result.sphereLeft+=result.cylinderLeft;
			result.cylinderLeft*=-1;
			result.axisLeft+=90;
			if(result.axisLeft>=180) {
				result.axisLeft-=180;
			}
		}
		
		
		boolean binocular = VX55Settings.getInstance((Context)null).isBinocular();

		if (leftSide) {
			// Update indicators
			
			float cylVal = VX55Settings.getInstance((Context)null).isPositiveCyl()? result.cylinderRight : -result.cylinderRight;
			cylinderIndicator.applyValue(cylVal, true, true,
					binocular, 0f);
			axisIndicator.applyValue(result.axisRight, true, true,
					binocular, 0f);
			wheelIndicator.applyValue(result.sphereRight, true, true,
					binocular, 0f);

		} else {
			// Update indicators
			float cylVal = VX55Settings.getInstance((Context)null).isPositiveCyl()? result.cylinderLeft : -result.cylinderLeft;
			cylinderIndicator.applyValue(cylVal, true, true,
					binocular, 0f);
			axisIndicator.applyValue(result.axisLeft, true, true,
					binocular, 0f);
			wheelIndicator.applyValue(result.sphereLeft, true, true,
					binocular, 0f);
		}

	}

	/**
	 * Moves the sphere by a coarse 3.00, against the 0.25 of nudgeWheel. Unlike nudgeWheel, it
	 * leaves lastDirection unchanged.
	 */
	void stepWheel(RotactorControl wheelControl, BlendedSprite appropriateWheel, boolean plus) {
		float amount;
		float newVal =  wheelControl.getValue();
		if (plus) {
			amount =  3f;
			newVal+=  3f;
		} else {
			amount = -3f;
			newVal+= -3f;
		}

		// The linked body is always taken from wheelIndicator, whatever control is passed in, and
		// may be null.
		org.andengine.a.c.a_2 body =wheelIndicator.getLinkedBody();
		if(body!=null) {
			body.e();
			body.d();
		}
		wheelControl.applyValue(newVal, true, true, false, amount);
		
	}
	
	void loadWheelTexture(TextureHolder tileSet, int width, int height,
			String png) {
		tileSet.texture = new org.andengine.opengl.c.a.a.c(engine.h(),
				width, height, org.andengine.opengl.c.g.b);
		tileSet.textureRegion = org.andengine.opengl.c.a.a.b.a(tileSet.texture,
				activity, png);
		try {
			tileSet.texture.a(new org.andengine.opengl.c.a.b.a.a_2(0, 0, 1));
		} catch (org.andengine.opengl.c.a.b.a.f e) {
			e.printStackTrace();
		}
		tileSet.texture.f();
		engine.h().a(
				tileSet.texture);
		engine.h().a(
				tileSet.texture);
		if(VX55Settings.getInstance((Context)null).isRetino())
			engine.h().a(
					tileSet.texture);
	}

	public void setIndicator(BlendedSprite bmap) {
		
		overlay = bmap;
	}

	public void setSettings(FloatHolder settings) {
		this.settings = settings;
	}

	// Registers the touch areas of the given stage on the scene
	public void attachLayer(org.andengine.c.c.e scene, int stage) {
		switch (stage) {
		case 0:
			scene.a((org.andengine.c.c.d) cylinderTouchArea);
			scene.a((org.andengine.c.c.d) axisTouchArea);
			break;
		case 1:
			scene.a((org.andengine.c.c.d) sphereLeftArea);
			scene.a((org.andengine.c.c.d) sphereRightArea);
			scene.a((org.andengine.c.c.d) wheelTouchArea);
			break;
		default:
			break;
		}
	}

	// Attaches the controls of the given stage to the scene or the overlay
	public void attachLayer(org.andengine.c.c.e scene, int stage, BlendedSprite wheelBackground) {
		switch (stage) {
		case 0:
			scene.b(panelSprite);
			panelSprite.b(wheelIndicator);
			panelSprite.b(wheelNumberZone);
			break;
		case 1:
			scene.b(numberSprite);
			numberSprite.b(wheelBackground);
			numberSprite.b(wheelTouchZone);
			scene.b(cylinderLeftZone);
			scene.b(cylinderRightZone);
			break;
		case 2:
			overlay.b(prismZone);
			break;
		case 3:
			overlay.b(axisTouchZone);
			overlay.b(axisNumberWheel);
			overlay.b(cylinderIndicator);
			overlay.b(axisIndicator);
			scene.b(angleText);
			scene.b(axisText);
			break;
		case 4:
			overlay.b(axisTouchArea);
			overlay.b(axisTapArea);
			overlay.b(axisTapAreaB);
			overlay.b(cylinderTouchArea);
			scene.b(wheelTouchArea);
			scene.b(sphereLeftArea);
			scene.b(sphereRightArea);
			break;
		default:
			break;
		}
	}

	/**
	 * loadResources must have run first for the holders and textures, and setIndicator before this
	 * call, because overlay positions are read here. The left-side controller drives Eye.R and the
	 * other side drives Eye.L.
	 */
	public void buildControls(org.andengine.c.c.e scene, org.andengine.e.d camera, float baseY,
			org.andengine.opengl.a.a_2 textFont,
			org.andengine.opengl.a.a_2 labelFont, CcPrismControl pc) {
		this.baseY = baseY;
		callback = pc;
		float side = 280;
		if (!leftSide) {
			side = 680;
		}
		// The template string fixes the text capacity at 18 characters. The placeholder "+00.00
		// +0.00  000" is also 18, so it fits.
		angleText = new b_2(side, this.baseY - 50,
				textFont, "-19.25  +6.00  145",
				"XXXXXX  XXXXX  XXX".length(), engine.g());
		angleText.a(org.andengine.f.a.c.a_2.a);
		angleText.a("+00.00  +0.00  000");
		axisText = new b_2(side, this.baseY - 25,
				labelFont, "       S                            C                         A",
				"   S                     C                 A".length(),
				engine.g());

		touchListener =  new SceneMoveHandler(this);
		String LR = "L";
		Eye eye = Eye.R;
		 
		float panelScale = 1;
		float panelScaleX = 230;
		wheelX = 60;
		touchX = 98;
		leftBound = 230;
		if (!leftSide) {
			LR = "R";
			eye = Eye.L;
			
			panelScale = 0;
			panelScaleX = 0;
			wheelX = 900;
			touchX = 863;
			leftBound = 734;
			
			
		}

		panelSprite = new org.andengine.c.a.a_2(leftBound, this.baseY - 436, 230, 460);
		panelSprite.p(panelScale);

		wheelIndicator = new RotactorControl(12, panelScaleX, 230,
				sphereHolder.textureRegion, engine.g(),
				gameState.addLimits, activity, eye, "Wheel" + LR);

		wheelIndicator.setListener(touchListener);

		wheelIndicator.setDragMode(0);

		if (leftSide) {
			wheelIndicator.setReversed(true);
		}

		wheelTouchArea = new FallbackSprite(wheelX, this.baseY - 479,
				sphereTouchTexture, engine.g());

		wheelTouchArea.setControl(wheelIndicator);
		if (!leftSide) {
			wheelTouchArea.m(-1);
		}

		sphereLeftArea = new SphereTouchArea(this, touchX,
				this.baseY - 348, sphereWheelTouchTexture, engine.g());

		sphereRightArea = new CylinderTouchArea(this, touchX,
				this.baseY - 556, sphereWheelTouchTexture, engine.g());

		wheelNumberZone = new BlendedSprite(panelScaleX, 230,
				numberHolder.textureRegion, engine.g());

		centerX = 260;
		centerY = 563;

		if (!leftSide) {

			centerX = 704;
			centerY = 563;
		}

		cylinderLeftZone = new BlendedSprite(centerX, this.baseY
				- centerY, cylinderHolder.textureRegion, engine.g());

		cylinderRightZone = new BlendedSprite(centerX, this.baseY
				- centerY, cylinderPlusHolder.textureRegion,
				engine.g());
		// The two cylinder zones always receive opposite flags, chosen by the convention.
		cylinderLeftZone.e(!reversed);
		cylinderRightZone.e(reversed);

		float axeTapA;
		float axeTapB;
		float axisPos = 228;
		Eye axeEye = Eye.R;

		if (!leftSide) {
			axisPos = 197;
			axeTapB = 265;
			axeTapA = 129;
			axeEye = Eye.L;

		} else {
			axeTapB = 296;
			axeTapA = 160;
		}

		axisTouchZone = new BlendedSprite(axisPos, overlay
				.o() - 470, axisTexture, engine.g());

		axisIndicator = new RotactorControl(360, axisPos,
				overlay.o() - 470, axisIndicTexture,
				engine.g(), gameState.rollControl, activity, axeEye,
				"AxisIndic" + LR);

		axisNumberZone = new BlendedSprite(axisPos, overlay
				.o() - 470, axisIndicTexture, engine.g());

		axisIndicator.setSensitivity(0.5f);
		axisIndicator.setDragMode(0);

		axisIndicator.setListener(touchListener);

		axisIndicator.setReversed(true);

		axisIndicator.setTolerance(55f);
		axisIndicator.setReleaseAction(2);

		axisTouchArea = new FallbackSprite(axisPos, overlay
				.o() - 470, axeTouchTexture, engine.g());

		axisTouchArea.setControl(axisIndicator);

		axisTapArea = new FallbackSprite(axeTapA, overlay
				.o() - 470, axeTapTouchTexture, engine.g());

		axisTapAreaB = new FallbackSprite(axeTapB, overlay
				.o() - 470, axeTapTouchTexture, engine.g());

		float cylinder = 228;
		float prism = 350;
		if (!leftSide) {
			cylinder = 197;
			prism = 75;
		}

		axisNumberWheel = new BlendedSprite(cylinder, overlay
				.o() - 470, cylinderTexture, engine.g());

		cylinderIndicator = new RotactorControl(12, cylinder, overlay
				.o() - 470, cylinderIndicTexture, engine
				.g(), gameState.panControl, activity, axeEye, "CylIndic"
				+ LR);

		cylinderNumberZone = new BlendedSprite(cylinder, overlay
				.o() - 470, cylinderIndicTexture, engine
				.g());

		cylinderIndicator.setListener(touchListener);
		cylinderIndicator.setSensitivity(2f);

		cylinderTouchArea = new FallbackSprite(cylinder, overlay
				.o() - 470, cylinderTouchTexture, engine
				.g());

		cylinderTouchArea.setControl(cylinderIndicator);

		prismZone = new BlendedSprite(prism, overlay.o() - 295,
				prismTexture, engine.g());

		prismZone.k(90);

		float numberScale = 0;
		numberX = 232;
		float wheelX = 0;

		if (!leftSide) {
			numberScale = 1;
			numberX = 729;
			wheelX = 187;
		}

		numberSprite = new org.andengine.c.a.a_2(numberX, this.baseY - 449,
				187, 374);
		numberSprite.p(numberScale);

		wheelTouchZone = new BlendedSprite(wheelX, 187,
				sphereWheelHolder.textureRegion, engine.g());

		if (!leftSide) {
			wheelTouchZone.k(180);
		}

		axisIndicator.setBackgroundSprite(axisTouchZone);
		cylinderIndicator.setBackgroundSprite(axisNumberWheel);

		axisIndicator.setSound(axeSound);

		cylinderIndicator.setSound(cylinderSound);

		wheelIndicator.setSound(wheelSound);

	}

	public RotactorControl getSphere() {
		return wheelIndicator;
	}

	public void nudgeWheel(RotactorControl wheelControl, BlendedSprite appropriateWheel, boolean plus) {
		float amount;
		float newVal =  wheelControl.getValue();
		if (plus) {
			amount =  .25f;
			newVal+=  .25f;
		} else {
			amount = -.25f;
			newVal+= -.25f;
		}
		
		org.andengine.a.c.a_2 body =wheelIndicator.getLinkedBody();
		if(body!=null) {
			body.e();
			body.d();
		}

		lastDirection=plus;
		
		wheelControl.applyValue(newVal, true, true, false, amount);
	}

	/**
	 * The cylinder counts toward the sphere range only in the reversed convention. Example: sphere
	 * 19.00, cylinder 1.00, change +0.25 gives 20.25, which is tested against the sphere limits.
	 */
	public boolean isAdditionAllowed(float change) {
		float thisValue = wheelIndicator.getValue();
		float thatValue = reversed ?  cylinderIndicator.getValue() : 0;
		
		
		
		float test = thisValue + thatValue + change;
		
		if(test>wheelIndicator.getLimits().getMax()) {
			return false;
		}
		
		if(test<wheelIndicator.getLimits().getMin()) {
			return false;
		}
		return true;
	}

	public void setSettingsOverride(FloatHolder onHand) {
		this.settingsOverride = onHand;
	}

	public RotactorControl getCylinder() {
		return cylinderIndicator;
	}

	public void moveCylinder(RotactorControl cylinderControl, BlendedSprite appropriateCylinder, boolean plus) {
		float amount = 0;
		float newVal =  cylinderControl.getValue();
		Log.i("DEBUG", "Side : " + cylinderControl.getSettings().toString());
		
		// The step direction depends on the convention: when not reversed, "plus" subtracts 0.25.
		if(reversed) {
			if (plus) {
				amount =  .25f;
				newVal+=  .25f;
			} else {
				amount = -.25f;
				newVal+= -.25f;
			}
		}
		
		if(!reversed) {
			if (plus) {
				amount =  -.25f;
				newVal+=  -.25f;
			} else {
				amount = .25f;
				newVal+= .25f;
			}
		}
		
		// The value wraps within 0..8.75. A 0.25 step is exact in binary, so 8.75 + 0.25 lands
		// exactly on 9, which becomes 0, and 0 - 0.25 becomes 8.75.
		if (newVal == 9) {
			newVal = 0f;
		}
		if (newVal < 0) {
			newVal = 8.75f;
		}
		

		org.andengine.a.c.a_2 body =cylinderIndicator.getLinkedBody();
		if(body!=null) {
			body.e();
			body.d();
		}
		
		lastDirection=plus;

		cylinderControl.applyValue(newVal, true, true, false, amount);
		
	}


	/**
	 * Both atlases are 1024 x 1024 and are filled by the builder before being loaded. A builder
	 * failure is only printed, and loading continues.
	 */
	public void loadResources() {

		primaryAtlas = new org.andengine.opengl.c.a.a.c(engine.h(), 1024, 1024,
				org.andengine.opengl.c.g.b);

		touchAtlas = new org.andengine.opengl.c.a.a.c(engine.h(), 1024, 1024,
				org.andengine.opengl.c.g.b);

		axisTexture = org.andengine.opengl.c.a.a.b.a(primaryAtlas, activity,
				"axis.png");

		axisIndicTexture = org.andengine.opengl.c.a.a.b.a(primaryAtlas, activity,
				"axis_indicrot.png");

		prismTexture = org.andengine.opengl.c.a.a.b.a(primaryAtlas, activity,
				"prisme_bagueinterieure.png");

		cylinderTexture = org.andengine.opengl.c.a.a.b.a(primaryAtlas, activity,
				"cylinder.png");

		cylinderIndicTexture = org.andengine.opengl.c.a.a.b.a(primaryAtlas, activity,
				"cylinder_indicrot.png");

		sphereTouchTexture = org.andengine.opengl.c.a.a.b.a(touchAtlas,
				activity, "touch_zone/sphere_wheel.png");

		axeTouchTexture = org.andengine.opengl.c.a.a.b.a(touchAtlas, activity,
				"touch_zone/axe.png");

		axeTapTouchTexture = org.andengine.opengl.c.a.a.b.a(touchAtlas, activity,
				"touch_zone/axe_tap.png");

		cylinderTouchTexture = org.andengine.opengl.c.a.a.b.a(touchAtlas,
				activity, "touch_zone/cylinder.png");

		sphereWheelTouchTexture = org.andengine.opengl.c.a.a.b.a(touchAtlas,
				activity, "touch_zone/sphere_wheel+-4.png");

		try {
			primaryAtlas.a(new org.andengine.opengl.c.a.b.a.a_2(0, 0, 1));
		} catch (org.andengine.opengl.c.a.b.a.f e) {
			e.printStackTrace();
		}
		primaryAtlas.f();
		engine.h().a(primaryAtlas);

		try {
			touchAtlas.a(new org.andengine.opengl.c.a.b.a.a_2(0, 0, 1));
		} catch (org.andengine.opengl.c.a.b.a.f e) {
			e.printStackTrace();
		}
		touchAtlas.f();
		engine.h().a(touchAtlas);

		sphereHolder = new TextureHolder(this);

		cylinderHolder = new TextureHolder(this);

		cylinderPlusHolder = new TextureHolder(this);

		numberHolder = new TextureHolder(this);

		sphereWheelHolder = new TextureHolder(this);

	
		
		if (leftSide) {
			
			
			// sphere_wheel_left.png
			loadWheelTexture(sphereHolder, 500, 500, "sphere_wheel_left.png");

			loadWheelTexture(numberHolder, 400, 400, "number_wheel1.png");

			loadWheelTexture(cylinderHolder, 270, 270,
					"cylinder_numberwheel_left2.png");

			loadWheelTexture(cylinderPlusHolder, 270, 270,
					"cylinder_numberwheel_left2_plus.png");

		} else {
			// sphere_wheel_right.png
			loadWheelTexture(sphereHolder, 500, 500, "sphere_wheel_right.png");

			loadWheelTexture(numberHolder, 400, 400, "number_wheel2.png");

			loadWheelTexture(cylinderHolder, 270, 270,
					"cylinder_numberwheel_right2.png");

			loadWheelTexture(cylinderPlusHolder, 270, 270,
					"cylinder_numberwheel_right2_plus.png");
		

		}
loadWheelTexture(sphereWheelHolder,
		400, 400, "roue_sphere.png");
	
		// An IOException skips the remaining sounds, so those fields stay null and null is then
		// passed to setSound in buildControls.
		try {
			axeSound = org.andengine.a.c.b.a(engine.j(),
					activity, "axe.mp3");

			cylinderSound = org.andengine.a.c.b.a(engine.j(),
					activity, "cylindre.mp3");

			wheelSound = org.andengine.a.c.b.a(engine.j(),
					activity, "wheel.mp3");

		} catch (IOException e) {
			Log.e("SAC", "Erreur creation du son");
		}
	}

	public void rotateAxis(RotactorControl axisControl, BlendedSprite appropriateAxis, boolean plus) {
		float amount = 0;
		float newVal =  0;
		newVal =axisControl.getValue();
		Log.i("DEBUG", "axis current :"+ newVal);
		
		
		
		
		// The step is 1 degree in fine mode and 5 degrees otherwise.
		if(VX55Settings.getInstance((Context)null).isAxistep()) {
			if (plus) {
				amount = 1f;
				newVal += 1f;
			} else {
				amount = -1f;
				newVal += -1f;
			}
		} else {
			if (plus) {
				amount = 5f;
				newVal += amount;
			} else {
				amount = -5f;
				newVal += amount;
			}
		}
		
		// In coarse mode anything from 179 up wraps to 0, and anything below 0 wraps to 175, so 0
		// - 5 = -5 becomes 175. In fine mode 179 + 1 becomes 0 and 0 - 1 becomes 179.
		if(!VX55Settings.getInstance((Context)null).isAxistep() && (newVal>=179)) {
			newVal = 0;
		}
		
		if (newVal >= 180) {
			newVal = 0;
		}
		
		
		
		if(VX55Settings.getInstance((Context)null).isAxistep() ) {
			if (newVal <= -1 || newVal <= -5) {
				newVal = 179;
			}
		} else {
			if (newVal <= -1 || newVal <= -5) {
				newVal = 175;
			}
		}
		
		org.andengine.a.c.a_2 body =axisIndicator.getLinkedBody();
		if(body!=null) {
			body.e();
			body.d();
		}

		lastDirection =plus;

		axisControl.applyValue(newVal, true, true, false, amount);
	}

	/**
	 * settingsOverride must be set before this runs. An offset of 32 leaves positions unchanged,
	 * and an offset of 40 moves each sprite 8 units left. All three indicators are reset to 0.
	 */
	public void applyCylinderMode() {
		
		numberSprite.i(numberX - (settingsOverride.getValue()-32));
		
		cylinderIndicator.applyValue(0, true, true, true, 0f);
		axisIndicator.applyValue(0, true, true, true, 0f);
		wheelIndicator.applyValue(0, true, true, true, 0f);
		
		cylinderLeftZone.i(centerX - (settingsOverride.getValue()-32));
		cylinderRightZone.i(centerX - (settingsOverride.getValue()-32));
		panelSprite.i(leftBound - (settingsOverride.getValue()-32));
	
	}

	/**
	 * The popup is posted to the UI thread of the activity that hosts the settings fragment.
	 */
	public void updateOnUiThread() {
		VX55Settings.getInstance((Context)null).getFragment().getActivity().runOnUiThread(new RetinoscopyPopupShower(this));
	}


	/**
	 * multiplier mirrors the shift on the right side. With offset 40, the left panel moves from
	 * 230 to 222, and the right one from 734 to 742.
	 */
	public void updateLayout() {
		
		
		float multiplier = 1;
		
		if (!leftSide) {
			multiplier = -1;
		}
		
		panelSprite.i(leftBound - (settingsOverride.getValue()-32) * multiplier);
		cylinderLeftZone.i(centerX - (settingsOverride.getValue()-32) * multiplier);
		cylinderRightZone.i(centerX - (settingsOverride.getValue()-32) * multiplier);
		numberSprite.i(numberX - (settingsOverride.getValue()-32) * multiplier);
		wheelTouchArea.i(wheelX - (settingsOverride.getValue()-32) * multiplier);
		sphereLeftArea.i(touchX - (settingsOverride.getValue()-32) * multiplier);
		sphereRightArea.i(touchX - (settingsOverride.getValue()-32) * multiplier);
		
	}

	/**
	 * Runs its transposition only when the convention changed since the last call. lastReversed is
	 * updated on every call, so a second call with no change does nothing.
	 */
	public void refreshSide() {
		reversed = VX55Settings.getInstance(activity).isPositiveCyl();
		
		if(lastReversed!=reversed) {
		
			float newAxis = axisIndicator.getValue() + 90;
		
			if(newAxis>=180) {
				newAxis-=180;
			}
			axisIndicator.applyValue(newAxis, true, true, false, 0f);
		
			cylinderLeftZone.e(!reversed);
			cylinderRightZone.e(reversed);
			
			// Sphere is re-derived from the cylinder. Example: sphere 2.00 and cylinder 0.75
			// become 1.25 when switching to reversed, or 2.75 when switching back.
			float sum = reversed ? wheelIndicator.getValue() - cylinderIndicator.getValue() : wheelIndicator.getValue() + cylinderIndicator.getValue();
			// The result is clamped to the sphere limits, but the toast is shown only when the
			// lower limit is hit.
			if(sum>wheelIndicator.getLimits().getMax()) {
				sum = wheelIndicator.getLimits().getMax();
			} else if(sum<wheelIndicator.getLimits().getMin()) {
				sum = wheelIndicator.getLimits().getMin();
				
				activity.runOnUiThread(new SphereLimitToast(this));
				
			}
			wheelIndicator.applyValue(sum, true, true, false, 0f);
		}
		lastReversed = reversed;
		}
}
