/*
 * Builds and drives one side's refraction controls on an AndEngine scene: a sphere wheel, a
 * cylinder dial and an axis dial, each a RotactorControl with its own texture, touch area and
 * click sound. The expected order is constructor, loadResources, setOverlay and setPupilDistance,
 * then buildControls, then attachLayer and registerTouchAreas stage by stage; later calls such as
 * updateLayout or applyWheelRotation assume every sprite already exists. Touch zones and stepping
 * methods (nudgeWheel, stepWheel, moveCylinder, rotateAxis) change indicator values through
 * applyValue. The reversed flag mirrors the positive-cylinder setting and decides how measurements
 * and dial steps are transposed between the two cylinder sign conventions.
 */
package com.zalrovio.widget.control;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.widget.ImageButton;

import java.io.IOException;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.entity.clip.ClipEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.ui.IGameInterface;
import org.andengine.util.adt.color.Color;
import com.zalrovio.eyetest.BluetoothLink;
import com.zalrovio.eyetest.FloatHolder;
import com.zalrovio.eyetest.Eye;
import com.zalrovio.eyetest.Measurement;
import com.zalrovio.eyetest.VX55Settings;

public class WheelController {
	ImageButton popupCloseButton;
	ImageButton sphereLeftButton;
	ImageButton cylinderLeftButton;
	ImageButton axisLeftButton;
	ImageButton sphereRightButton;
	ImageButton cylinderRightButton;
	ImageButton axisRightButton;

	ClipEntity panelSprite;
	ClipEntity numberSprite;

	CcPrismControl ccPrism;

	FloatHolder additionValue;
	
	private FloatHolder pupilDistance;

	/**
	 * Base X of the sphere panel before the pupil-distance shift; updateLayout and
	 * applyCylinderMode offset it from this value on each call, so it is never overwritten after
	 * buildControls.
	 */
	private float panelX;

	/**
	 * Base X and Y of the cylinder number zones, set in buildControls; Y is subtracted from baseY.
	 */
	private float centerX;

	private float centerY;

	private float numberX;

	private float baseY;

	private float wheelX;

	private float touchX;
	
	/**
	 * Set to the direction of the last nudgeWheel, moveCylinder or rotateAxis step; stepWheel
	 * leaves it unchanged.
	 */
	public boolean lastDirection;

	// Liste des sons
	private Sound wheelSound;
	/**
	 * One WheelMoveListener shared by all three indicators, created in buildControls.
	 */
	private MoveListener touchListener;
	int pendingOffset;
	private ITextureRegion axisTexture;
	private ITextureRegion axisIndicTexture;
	private ITextureRegion prismTexture;
	private ITextureRegion cylinderTexture;
	private ITextureRegion cylinderIndicTexture;
	private ITextureRegion sphereTouchTexture;
	private ITextureRegion axeTouchTexture;
	private ITextureRegion axeTapTouchTexture;
	private ITextureRegion cylinderTouchTexture;
	private ITextureRegion sphereWheelTouchTexture;
	private BuildableBitmapTextureAtlas primaryAtlas;
	private BuildableBitmapTextureAtlas touchAtlas;
	private TextureHolder sphereHolder, cylinderHolder, cylinderPlusHolder,
			numberHolder, sphereWheelHolder;
	private Sound axeSound;
	private Sound cylinderSound;
	BlendedSprite overlay;
	public Text angleText;
	public Text axisText;

	BlendedSprite cylinderBackground;
	BlendedSprite axisBackground;
	RotactorControl cylinderIndicator;

	RotactorControl axisIndicator;
	RotactorControl wheelIndicator;
	BlendedSprite wheelNumberZone;
	BlendedSprite cylinderNumberZone;
	BlendedSprite axisNumberZone;
	BlendedSprite cylinderMinusZone;
	BlendedSprite cylinderPlusZone;
	BlendedSprite prismZone;
	BlendedSprite sphereWheelSprite;

	FallbackSprite wheelTouchArea;

	FallbackSprite axisTouchArea;
	FallbackSprite axisTapArea;
	FallbackSprite axisTapAreaB;

	FallbackSprite cylinderTouchArea;

	BlendedSprite spherePlusArea;
	BlendedSprite sphereMinusArea;

	Dialog infoDialog;

	ImageButton plusButton;
	ImageButton minusButton;

	private boolean initialized = false;
	boolean sphereLeftSelected = false;
	boolean cylinderLeftSelected = false;
	boolean axisLeftSelected = false;
	boolean sphereRightSelected = false;
	boolean axisRightSelected = false;
	boolean cylinderRightSelected = false;

	private Engine engine;

	Activity activity;

	/**
	 * True for the controller drawn on the left of the screen, which shows and edits the right eye
	 * (Eye.R and the measurement's Right fields).
	 */
	boolean leftSide;

	BluetoothLink device;

	/**
	 * True when the positive-cylinder convention is selected; cylinder indicators then hold the
	 * signed value rather than its magnitude.
	 */
	boolean reversed;

	/**
	 * Convention in force at the last refreshCylinderConvention call, compared with reversed to
	 * detect a switch.
	 */
	private boolean lastReversed;

	public WheelController(Engine engine, Activity activity,
			BluetoothLink device, boolean leftSide) {
		super();
		this.engine = engine;
		this.activity = activity;

		this.leftSide = leftSide;
		this.device = device;
		
		// lastReversed starts equal to reversed, so the first refreshCylinderConvention call does not transpose
		// anything.
		this.reversed = VX55Settings.getInstance(activity).isPositiveCyl();
		this.lastReversed = reversed;
	}

	/**
	 * Rounds to the nearest multiple of step, e.g. value 1.13, step 0.25: 1.13 / 0.25 = 4.52,
	 * rounds to 5, giving 1.25.
	 */
	public double roundToStep(double value, double step) {
		return Math.round(value / step) * step;
	}

	public RotactorControl getAxis() {
		return axisIndicator;
	}
	
	
	/**
	 * Needs buildControls first, since every touch sprite is created there and would still be null
	 * before.
	 */
	public void setTouchAlpha(float factor) {
		wheelTouchArea.setAlpha(factor);
		axisTouchArea.setAlpha(factor);
		axisTapArea.setAlpha(factor);
		axisTapAreaB.setAlpha(factor);
		cylinderTouchArea.setAlpha(factor);
		spherePlusArea.setAlpha(factor);
		sphereMinusArea.setAlpha(factor);
	}

	/**
	 * Mutates the given measurement in place before showing it, so the caller sees the transposed
	 * values afterwards.
	 */
	public void applyWheelRotation(Measurement result) {

		// Transpose the measurement so that its cylinder sign matches the selected convention
		if(reversed && result.cylinderRight<0) {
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
		
		
		boolean binocular = VX55Settings.getInstance(null).isBinocular();

		// The left controller shows the right eye; the cylinder sign is read from the current
		// setting, so in the negative convention the dial gets the magnitude, e.g. -0.75 is shown
		// as 0.75.
		if (leftSide) {
			// Update indicators
			
			float cylVal = VX55Settings.getInstance(null).isPositiveCyl()? result.cylinderRight : -result.cylinderRight;
			cylinderIndicator.applyValue(cylVal, true, true,
					binocular, 0f);
			axisIndicator.applyValue(result.axisRight, true, true,
					binocular, 0f);
			wheelIndicator.applyValue(result.sphereRight, true, true,
					binocular, 0f);

		} else {
			// Update indicators
			float cylVal = VX55Settings.getInstance(null).isPositiveCyl()? result.cylinderLeft : -result.cylinderLeft;
			cylinderIndicator.applyValue(cylVal, true, true,
					binocular, 0f);
			axisIndicator.applyValue(result.axisLeft, true, true,
					binocular, 0f);
			wheelIndicator.applyValue(result.sphereLeft, true, true,
					binocular, 0f);
		}

	}

	/**
	 * Moves the sphere wheel by a whole 3.00 step in either direction, passing the signed step as
	 * the last applyValue argument.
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

		// The wheel sound is stopped before play so rapid steps restart the click instead of
		// overlapping; it is null when loadResources failed to create it.
		Sound sound =wheelIndicator.getSound();
		if(sound!=null) {
			sound.stop();
			sound.play();
		}
		wheelControl.applyValue(newVal, true, true, false, amount);
		
	}
	
	/**
	 * Builds one atlas per wheel texture sized to the asset, with the BlackPawn builder using one
	 * pixel of padding between regions.
	 */
	void loadWheelTexture(TextureHolder holder, int width, int height,
			String assetName) {
		holder.texture = new BuildableBitmapTextureAtlas(engine.getTextureManager(),
				width, height, TextureOptions.BILINEAR);
		holder.textureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(holder.texture,
				activity, assetName);
		try {
			// A build failure is only printed; loading continues with the unbuilt atlas.
			holder.texture.build(new BlackPawnTextureAtlasBuilder(0, 0, 1));
		} catch (ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			e.printStackTrace();
		}
		holder.texture.load();
		engine.getTextureManager().loadTexture(
				holder.texture);
		engine.getTextureManager().loadTexture(
				holder.texture);
		if(VX55Settings.getInstance(null).isRetino())
			engine.getTextureManager().loadTexture(
					holder.texture);
	}

	public void setOverlay(BlendedSprite overlay) {
		
		this.overlay = overlay;
	}

	public void setAdditionValue(FloatHolder additionValue) {
		this.additionValue = additionValue;
	}

	// Registers the touch areas of the given stage on the scene
	public void registerTouchAreas(Scene scene, int stage) {
		switch (stage) {
		case 0:
			scene.registerTouchArea(cylinderTouchArea);
			scene.registerTouchArea(axisTouchArea);
			break;
		case 1:
			scene.registerTouchArea(spherePlusArea);
			scene.registerTouchArea(sphereMinusArea);
			scene.registerTouchArea(wheelTouchArea);
			break;
		default:
			break;
		}
	}

	// Attaches the controls of the given stage to the scene or the overlay
	public void attachLayer(Scene scene, int stage, BlendedSprite wheelBackground) {
		switch (stage) {
		case 0:
			scene.attachChild(panelSprite);
			panelSprite.attachChild(wheelIndicator);
			panelSprite.attachChild(wheelNumberZone);
			break;
		case 1:
			scene.attachChild(numberSprite);
			numberSprite.attachChild(wheelBackground);
			numberSprite.attachChild(sphereWheelSprite);
			scene.attachChild(cylinderMinusZone);
			scene.attachChild(cylinderPlusZone);
			break;
		case 2:
			overlay.attachChild(prismZone);
			break;
		case 3:
			overlay.attachChild(axisBackground);
			overlay.attachChild(cylinderBackground);
			overlay.attachChild(cylinderIndicator);
			overlay.attachChild(axisIndicator);
			scene.attachChild(angleText);
			scene.attachChild(axisText);
			break;
		case 4:
			overlay.attachChild(axisTouchArea);
			overlay.attachChild(axisTapArea);
			overlay.attachChild(axisTapAreaB);
			overlay.attachChild(cylinderTouchArea);
			scene.attachChild(wheelTouchArea);
			scene.attachChild(spherePlusArea);
			scene.attachChild(sphereMinusArea);
			break;
		default:
			break;
		}
	}

	/**
	 * loadResources must have run first for the holders and textures, and setOverlay before this
	 * call, because overlay positions are read here. The left-side controller drives Eye.R and the
	 * other side drives Eye.L.
	 */
	public void buildControls(Scene scene, IGameInterface.OnPopulateSceneCallback populateSceneCallback, float baseY,
			Font textFont,
			Font labelFont, CcPrismControl ccPrism) {
		// Stored so the scene-attached sprites below can be placed relative to it;
		// overlay-attached sprites use the overlay height instead.
		this.baseY = baseY;
		this.ccPrism = ccPrism;
		float textX = 280;
		if (!leftSide) {
			textX = 680;
		}
		// The sample text fixes the character capacity, here 18, the length of a full "S  C  A"
		// line, before the zeroed value is shown.
		angleText = new Text(textX, this.baseY - 50,
				textFont, "-19.25  +6.00  145",
				"XXXXXX  XXXXX  XXX".length(), engine.getVertexBufferObjectManager());
		angleText.setColor(Color.WHITE);
		angleText.setText("+00.00  +0.00  000");
		axisText = new Text(textX, this.baseY - 25,
				labelFont, "       S                            C                         A",
				"   S                     C                 A".length(),
				engine.getVertexBufferObjectManager());

		touchListener =  new WheelMoveListener(this);
		String LR = "L";
		Eye eye = Eye.R;
		 
		// Left-side defaults; the right side mirrors every X coordinate and anchor below.
		float panelAnchorX = 1;
		float panelContentX = 230;
		wheelX = 60;
		touchX = 98;
		panelX = 230;
		if (!leftSide) {
			LR = "R";
			eye = Eye.L;
			
			panelAnchorX = 0;
			panelContentX = 0;
			wheelX = 900;
			touchX = 863;
			panelX = 734;
			
			
		}

		// Clip entity of 230 by 460 that crops the sphere wheel; its anchor is its right edge on
		// the left side and its left edge on the right side, so the panel grows away from the
		// screen centre.
		panelSprite = new ClipEntity(panelX, this.baseY - 436, 230, 460);
		panelSprite.setAnchorCenterX(panelAnchorX);

		wheelIndicator = new RotactorControl(12, panelContentX, 230,
				sphereHolder.textureRegion, engine.getVertexBufferObjectManager(),
				device.sphereLimits, activity, eye, "Wheel" + LR);

		wheelIndicator.setListener(touchListener);

		wheelIndicator.setDragMode(0);

		if (leftSide) {
			wheelIndicator.setReversed(true);
		}

		// Touch sprite that forwards drags to the sphere indicator; it is flipped horizontally on
		// the right side to match the mirrored wheel.
		wheelTouchArea = new FallbackSprite(wheelX, this.baseY - 479,
				sphereTouchTexture, engine.getVertexBufferObjectManager());

		wheelTouchArea.setControl(wheelIndicator);
		if (!leftSide) {
			wheelTouchArea.setScaleX(-1);
		}

		spherePlusArea = new SpherePlusTouchArea(this, touchX,
				this.baseY - 348, sphereWheelTouchTexture, engine.getVertexBufferObjectManager());

		sphereMinusArea = new SphereMinusTouchArea(this, touchX,
				this.baseY - 556, sphereWheelTouchTexture, engine.getVertexBufferObjectManager());

		wheelNumberZone = new BlendedSprite(panelContentX, 230,
				numberHolder.textureRegion, engine.getVertexBufferObjectManager());

		centerX = 260;
		centerY = 563;

		if (!leftSide) {

			centerX = 704;
			centerY = 563;
		}

		// Minus and plus cylinder zones share one position, and only the one matching the current
		// convention is visible.
		cylinderMinusZone = new BlendedSprite(centerX, this.baseY
				- centerY, cylinderHolder.textureRegion, engine.getVertexBufferObjectManager());

		cylinderPlusZone = new BlendedSprite(centerX, this.baseY
				- centerY, cylinderPlusHolder.textureRegion,
				engine.getVertexBufferObjectManager());
		cylinderMinusZone.setVisible(!reversed);
		cylinderPlusZone.setVisible(reversed);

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

		// Axis and cylinder sprites are placed in overlay coordinates because attachLayer attaches
		// them to the overlay.
		axisBackground = new BlendedSprite(axisPos, overlay
				.getHeight() - 470, axisTexture, engine.getVertexBufferObjectManager());

		axisIndicator = new RotactorControl(360, axisPos,
				overlay.getHeight() - 470, axisIndicTexture,
				engine.getVertexBufferObjectManager(), device.axisLimits, activity, axeEye,
				"AxisIndic" + LR);

		axisNumberZone = new BlendedSprite(axisPos, overlay
				.getHeight() - 470, axisIndicTexture, engine.getVertexBufferObjectManager());

		axisIndicator.setSensitivity(0.5f);
		axisIndicator.setDragMode(0);

		axisIndicator.setListener(touchListener);

		axisIndicator.setReversed(true);

		axisIndicator.setTolerance(55f);
		axisIndicator.setReleaseAction(2);

		axisTouchArea = new FallbackSprite(axisPos, overlay
				.getHeight() - 470, axeTouchTexture, engine.getVertexBufferObjectManager());

		axisTouchArea.setControl(axisIndicator);

		// Two tap zones on either side of the axis dial, at X 160 and 296 on the left side and 129
		// and 265 on the right.
		axisTapArea = new FallbackSprite(axeTapA, overlay
				.getHeight() - 470, axeTapTouchTexture, engine.getVertexBufferObjectManager());

		axisTapAreaB = new FallbackSprite(axeTapB, overlay
				.getHeight() - 470, axeTapTouchTexture, engine.getVertexBufferObjectManager());

		float cylinderX = 228;
		float prismX = 350;
		if (!leftSide) {
			cylinderX = 197;
			prismX = 75;
		}

		cylinderBackground = new BlendedSprite(cylinderX, overlay
				.getHeight() - 470, cylinderTexture, engine.getVertexBufferObjectManager());

		cylinderIndicator = new RotactorControl(12, cylinderX, overlay
				.getHeight() - 470, cylinderIndicTexture, engine
				.getVertexBufferObjectManager(), device.cylinderLimits, activity, axeEye, "CylIndic"
				+ LR);

		cylinderNumberZone = new BlendedSprite(cylinderX, overlay
				.getHeight() - 470, cylinderIndicTexture, engine
				.getVertexBufferObjectManager());

		cylinderIndicator.setListener(touchListener);
		cylinderIndicator.setSensitivity(2f);

		cylinderTouchArea = new FallbackSprite(cylinderX, overlay
				.getHeight() - 470, cylinderTouchTexture, engine
				.getVertexBufferObjectManager());

		cylinderTouchArea.setControl(cylinderIndicator);

		prismZone = new BlendedSprite(prismX, overlay.getHeight() - 295,
				prismTexture, engine.getVertexBufferObjectManager());

		prismZone.setRotation(90);

		float numberAnchorX = 0;
		numberX = 232;
		float sphereWheelX = 0;

		if (!leftSide) {
			numberAnchorX = 1;
			numberX = 729;
			sphereWheelX = 187;
		}

		// Clip entity of 187 by 374 holding the sphere number wheel, anchored toward the screen
		// centre like the panel.
		numberSprite = new ClipEntity(numberX, this.baseY - 449,
				187, 374);
		numberSprite.setAnchorCenterX(numberAnchorX);

		sphereWheelSprite = new BlendedSprite(sphereWheelX, 187,
				sphereWheelHolder.textureRegion, engine.getVertexBufferObjectManager());

		if (!leftSide) {
			sphereWheelSprite.setRotation(180);
		}

		// Sounds are handed over only at the end; they may be null when loadResources could not
		// create them.
		axisIndicator.setBackgroundSprite(axisBackground);
		cylinderIndicator.setBackgroundSprite(cylinderBackground);

		axisIndicator.setSound(axeSound);

		cylinderIndicator.setSound(cylinderSound);

		wheelIndicator.setSound(wheelSound);

	}

	public RotactorControl getSphere() {
		return wheelIndicator;
	}

	/**
	 * Fine sphere step of 0.25, used by the plus and minus touch areas; records the direction in
	 * lastDirection.
	 */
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
		
		Sound sound =wheelIndicator.getSound();
		if(sound!=null) {
			sound.stop();
			sound.play();
		}

		lastDirection=plus;
		
		wheelControl.applyValue(newVal, true, true, false, amount);
	}

	/**
	 * Checks whether a sphere change stays within the sphere limits once the cylinder is folded
	 * in; the cylinder counts only in the positive convention. Example: sphere 5.00, cylinder
	 * 1.00, change 0.25 gives 6.25; a result equal to a limit is still allowed.
	 */
	public boolean isAdditionAllowed(float change) {
		float sphere = wheelIndicator.getValue();
		float cylinder = reversed ?  cylinderIndicator.getValue() : 0;
		
		
		
		float newSphere = sphere + cylinder + change;
		
		if(newSphere>wheelIndicator.getLimits().getMax()) {
			return false;
		}
		
		if(newSphere<wheelIndicator.getLimits().getMin()) {
			return false;
		}
		return true;
	}

	public void setPupilDistance(FloatHolder pupilDistance) {
		this.pupilDistance = pupilDistance;
	}

	public RotactorControl getCylinder() {
		return cylinderIndicator;
	}

	/**
	 * In the negative convention the dial holds the cylinder magnitude, so "plus" lowers it by
	 * 0.25 and "minus" raises it; in the positive convention plus raises it.
	 */
	public void moveCylinder(RotactorControl cylinderControl, BlendedSprite appropriateCylinder, boolean plus) {
		float amount = 0;
		float newVal =  cylinderControl.getValue();
		Log.i("DEBUG", "Side : " + cylinderControl.getEye().toString());
		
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
		
		// Wraps within 0 to 8.75: 8.75 + 0.25 reaches exactly 9 and becomes 0, and 0 - 0.25
		// becomes 8.75. The exact comparison holds because quarter steps are exactly representable
		// in a float.
		if (newVal == 9) {
			newVal = 0f;
		}
		if (newVal < 0) {
			newVal = 8.75f;
		}
		

		Sound sound =cylinderIndicator.getSound();
		if(sound!=null) {
			sound.stop();
			sound.play();
		}
		
		lastDirection=plus;

		cylinderControl.applyValue(newVal, true, true, false, amount);
		
	}


	/**
	 * Both 1024 by 1024 atlases must have all their regions created before build, since the
	 * builder lays out only regions added so far.
	 */
	public void loadResources() {

		primaryAtlas = new BuildableBitmapTextureAtlas(engine.getTextureManager(), 1024, 1024,
				TextureOptions.BILINEAR);

		touchAtlas = new BuildableBitmapTextureAtlas(engine.getTextureManager(), 1024, 1024,
				TextureOptions.BILINEAR);

		axisTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(primaryAtlas, activity,
				"axis.png");

		axisIndicTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(primaryAtlas, activity,
				"axis_indicrot.png");

		prismTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(primaryAtlas, activity,
				"prisme_bagueinterieure.png");

		cylinderTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(primaryAtlas, activity,
				"cylinder.png");

		cylinderIndicTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(primaryAtlas, activity,
				"cylinder_indicrot.png");

		sphereTouchTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(touchAtlas,
				activity, "touch_zone/sphere_wheel.png");

		axeTouchTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(touchAtlas, activity,
				"touch_zone/axe.png");

		axeTapTouchTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(touchAtlas, activity,
				"touch_zone/axe_tap.png");

		cylinderTouchTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(touchAtlas,
				activity, "touch_zone/cylinder.png");

		sphereWheelTouchTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(touchAtlas,
				activity, "touch_zone/sphere_wheel+-4.png");

		try {
			primaryAtlas.build(new BlackPawnTextureAtlasBuilder(0, 0, 1));
		} catch (ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			e.printStackTrace();
		}
		primaryAtlas.load();
		engine.getTextureManager().loadTexture(primaryAtlas);

		try {
			touchAtlas.build(new BlackPawnTextureAtlasBuilder(0, 0, 1));
		} catch (ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			e.printStackTrace();
		}
		touchAtlas.load();
		engine.getTextureManager().loadTexture(touchAtlas);

		// Holders are created here and filled by loadWheelTexture; buildControls reads their
		// texture regions, so it must run after this method.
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
	
		// If any sound asset fails to load, the error is logged and that sound and any later ones
		// stay null; the step methods check for null before playing.
		try {
			axeSound = SoundFactory.createSoundFromAsset(engine.getSoundManager(),
					activity, "axe.mp3");

			cylinderSound = SoundFactory.createSoundFromAsset(engine.getSoundManager(),
					activity, "cylindre.mp3");

			wheelSound = SoundFactory.createSoundFromAsset(engine.getSoundManager(),
					activity, "wheel.mp3");

		} catch (IOException e) {
			Log.e("SAC", "Erreur creation du son");
		}
	}

	/**
	 * Steps the axis by 1 degree when the axis-step setting is on, otherwise by 5, and wraps the
	 * result into the dial's range.
	 */
	public void rotateAxis(RotactorControl axisControl, BlendedSprite appropriateAxis, boolean plus) {
		float amount = 0;
		float newVal =  0;
		newVal =axisControl.getValue();
		Log.i("DEBUG", "axis current :"+ newVal);
		
		
		
		
		if(VX55Settings.getInstance(null).isAxistep()) {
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
		
		// In 5-degree mode anything reaching 179 wraps to 0, e.g. 175 + 5 = 180 gives 0; in
		// 1-degree mode only 180 wraps, e.g. 179 + 1 gives 0.
		if(!VX55Settings.getInstance(null).isAxistep() && (newVal>=179)) {
			newVal = 0;
		}
		
		if (newVal >= 180) {
			newVal = 0;
		}
		
		
		
		// Any result at or below -1 wraps to the top step: 0 - 1 gives 179 in 1-degree mode and 0
		// - 5 gives 175 in 5-degree mode.
		if(VX55Settings.getInstance(null).isAxistep() ) {
			if (newVal <= -1 || newVal <= -5) {
				newVal = 179;
			}
		} else {
			if (newVal <= -1 || newVal <= -5) {
				newVal = 175;
			}
		}
		
		Sound sound =axisIndicator.getSound();
		if(sound!=null) {
			sound.stop();
			sound.play();
		}

		lastDirection =plus;

		axisControl.applyValue(newVal, true, true, false, amount);
	}

	/**
	 * Resets all three indicators to zero and shifts the number sprite, cylinder zones and panel
	 * left by pupil distance minus 32, without the side-dependent sign that updateLayout uses.
	 * Example: a pupil distance of 35 moves them 3 units left on both sides. setPupilDistance must
	 * have run.
	 */
	public void applyCylinderMode() {
		
		numberSprite.setX(numberX - (pupilDistance.getValue()-32));
		
		cylinderIndicator.applyValue(0, true, true, true, 0f);
		axisIndicator.applyValue(0, true, true, true, 0f);
		wheelIndicator.applyValue(0, true, true, true, 0f);
		
		cylinderMinusZone.setX(centerX - (pupilDistance.getValue()-32));
		cylinderPlusZone.setX(centerX - (pupilDistance.getValue()-32));
		panelSprite.setX(panelX - (pupilDistance.getValue()-32));
	
	}

	/**
	 * Dialogs must be shown from the Android UI thread, so the popup is posted to the activity of
	 * the settings fragment.
	 */
	public void showRetinoscopyPopup() {
		VX55Settings.getInstance(null).getFragment().getActivity().runOnUiThread(new RetinoscopyPopupShower(this));
	}


	/**
	 * Shifts the scene-attached controls by pupil distance minus 32, with the sign flipped on the
	 * right side so both sides move symmetrically. Example: a distance of 34 moves the left
	 * controls 2 units left and the right controls 2 units right; overlay-attached dials are not
	 * moved.
	 */
	public void updateLayout() {
		
		
		float multiplier = 1;
		
		if (!leftSide) {
			multiplier = -1;
		}
		
		panelSprite.setX(panelX - (pupilDistance.getValue()-32) * multiplier);
		cylinderMinusZone.setX(centerX - (pupilDistance.getValue()-32) * multiplier);
		cylinderPlusZone.setX(centerX - (pupilDistance.getValue()-32) * multiplier);
		numberSprite.setX(numberX - (pupilDistance.getValue()-32) * multiplier);
		wheelTouchArea.setX(wheelX - (pupilDistance.getValue()-32) * multiplier);
		spherePlusArea.setX(touchX - (pupilDistance.getValue()-32) * multiplier);
		sphereMinusArea.setX(touchX - (pupilDistance.getValue()-32) * multiplier);
		
	}

	/**
	 * Re-reads the convention and transposes the shown values only when it changed since the last
	 * call. Example going to positive: S -1.00, magnitude 0.50, A 30 becomes S -1.50, A 120, with
	 * the cylinder value kept.
	 */
	public void refreshCylinderConvention() {
		reversed = VX55Settings.getInstance(activity).isPositiveCyl();
		
		if(lastReversed!=reversed) {
		
			float newAxis = axisIndicator.getValue() + 90;
		
			if(newAxis>=180) {
				newAxis-=180;
			}
			axisIndicator.applyValue(newAxis, true, true, false, 0f);
		
			cylinderMinusZone.setVisible(!reversed);
			cylinderPlusZone.setVisible(reversed);
			
			// The sum is clamped to the sphere limits; only clamping at the minimum shows the
			// limit toast, on the UI thread.
			float sum = reversed ? wheelIndicator.getValue() - cylinderIndicator.getValue() : wheelIndicator.getValue() + cylinderIndicator.getValue();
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
