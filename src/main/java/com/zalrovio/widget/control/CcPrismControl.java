/*
 * Drives one side's combined cross-cylinder and prism accessory: a support sprite that swings
 * between three states, carrying a rotating ring part and a prism dial with a power wheel.
 * loadResources must run before build, and build before attachTextLayer and registerTouchAreas,
 * since each reads fields the earlier one fills. applyState animates the support and pushes prism
 * power, prism axis and a cross-cylinder state to the BluetoothLink. Two instances are paired as
 * partners, and entering state 2 through applyState moves a partner that is in state 2 back to
 * state 1. A shared PrismMoveListener turns dial moves into device commands and on-screen text,
 * gated by the active flag that state 0 sets.
 */
package com.zalrovio.widget.control;

import android.app.Activity;
import android.util.Log;

import com.zalrovio.eyetest.BluetoothLink;
import com.zalrovio.eyetest.DeviceButton;
import com.zalrovio.eyetest.Eye;
import com.zalrovio.eyetest.FloatHolder;
import com.zalrovio.eyetest.VX55ManFragment;
import com.zalrovio.eyetest.VX55Settings;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;

import java.io.IOException;

import org.andengine.engine.Engine;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.ui.IGameInterface;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;

public class CcPrismControl {
	private Sound flipflapSound;
	Sound rotationSound;
	private Sound supportSound;
	private Sound prismSound;
	
	private BuildableBitmapTextureAtlas atlas;	
	private BuildableBitmapTextureAtlas touchAtlas;		
	private ITextureRegion ring1Texture;
	private ITextureRegion ring2Texture;
	private ITextureRegion ring1LitTexture;
	private ITextureRegion ring2LitTexture;
	private ITextureRegion backgroundTexture;	
	/**
	 * When true, updateRingVisibility shows the second ring pair instead of the first; build and
	 * resetPrism clear it.
	 */
	boolean inverted;	
	private ITextureRegion wheelTexture;
	private ITextureRegion rotativeTexture;
	private ITextureRegion rotativeTextureAlt;
	private ITextureRegion prismTexture;
	private ITextureRegion prismRingTexture;
	private ITextureRegion prismWheelTexture;
	/**
	 * handleTouch ignores touches until delay milliseconds separate the current time from
	 * lastTriggerTime; both fields are public and read there.
	 */
	public long lastTriggerTime = 0;
	public long delay = 1000;
	public long lastChangeTime = 0;
	long prismWait = 0;
	long crossCylinderWait = 0;
	float cylinderAxis = 0;
		
	private ITextureRegion supportTexture;	
	private ITextureRegion axeTouchTexture;
	private ITextureRegion flipflapTouchTexture;
	private ITextureRegion prismAxeTouchTexture;
	private ITextureRegion prismPowerTouchTexture;
	private ITextureRegion supportTouchTexture;	
	
	private Engine engine;
	Activity activity;
	Text valueText;
	Text directionText;
	/**
	 * True only while state 0 is shown or while syncPrismsFromSettings runs; the move listener
	 * sends values and redraws the texts only when it is set.
	 */
	boolean active = false;
	/**
	 * Set to true only when state 2 is entered; it gates handleTouch and is reported in every
	 * cross-cylinder state message.
	 */
	boolean armed;
	boolean changed;
	FloatHolder leftSelector;
	FloatHolder rightSelector;
	private Text polarText;
	/**
	 * Chooses text positions, the sign of the support's rotation, the Eye given to both dials,
	 * which prism button is released, and the in/out labels in the listener.
	 */
	boolean rightSide;
	
	BluetoothLink device;
	private BlendedSprite background;
	BlendedSprite ring1;
	BlendedSprite ring2;
	BlendedSprite ring1Lit;
	BlendedSprite ring2Lit;
	private BlendedSprite rotatingPart;
	
	private BlendedSprite leftWheel;
	private BlendedSprite rightWheel;
	
	RotactorControl prismSprite;
	BlendedSprite prismRing;
	RotactorControl moletteSprite;
	private MoveListener moveListener;
	private BlendedSprite supportSprite;
	
	private BlendedSprite axeZone;
	private BlendedSprite flipflapZone;
	private BlendedSprite supportZone;
	private BlendedSprite prismAxeZone;
	private BlendedSprite prismPowerZone;
	/**
	 * The other side's controller; applyState reads its state and may call its applyState, so it
	 * must be set before any state change.
	 */
	private CcPrismControl pairedController;
	/**
	 * Extra rotation of the rotating part on top of the base sprite's rotation; build uses it as
	 * given, and resetPrism replaces it with plus or minus 63.
	 */
	float offset;
	private BlendedSprite parentEntity;
	private VX55ManFragment fragment;
	/**
	 * 0 shows and sends the prism values, 1 is the resting position set by build and resetPrism, 2
	 * is armed.
	 */
	private int state;
	
	/**
	 * Only stores references. The paired controller, base sprite, fragment and both selectors must
	 * be set before applyState or resetPrism, which use them without null checks.
	 */
	public CcPrismControl(Engine engine, Activity activity,BluetoothLink device,boolean rightSide){
		this.engine = engine;
		this.activity = activity;
		this.rightSide = rightSide;		
		this.device = device;
	}
	
	public int getState(){
		return state;
	}
	
	public void setOffset(float offset){
		this.offset = offset;
	}
	
	public void setFragment(VX55ManFragment fragment){
		this.fragment = fragment;
	}
	
	/**
	 * Its rotation is added to the rotating part's in applyState, resetPrism and updateRotation,
	 * so it must be set before any of those run.
	 */
	RotactorControl baseSprite;
	
	public void setBaseSprite(RotactorControl baseSprite){
		this.baseSprite = baseSprite;
	}
	
	public void setPartner(CcPrismControl controller){
		pairedController = controller;
	}
	
	public void setLeftSelector(FloatHolder selector){
		this.leftSelector = selector;
	}
	
	public void setRightSelector(FloatHolder selector){
		this.rightSelector = selector;
	}
	
	/**
	 * Needs build to have run, since all five registered sprites are created there.
	 */
	public void registerTouchAreas(Scene scene,int stage){
		scene.registerTouchArea(supportZone);
		scene.registerTouchArea(flipflapZone);	
		scene.registerTouchArea(rotatingPart);
		scene.registerTouchArea(moletteSprite);
		scene.registerTouchArea(prismSprite);
	}
	
	/**
	 * Creates every sprite, text and the listener from the regions loaded by loadResources, and
	 * leaves the control in state 1 to match the support's starting angle. Nothing is attached to
	 * the scene here; attachTextLayer does that.
	 */
	public void build(Scene scene,IGameInterface.OnPopulateSceneCallback populateSceneCallback,BlendedSprite parent,float supportX,float backgroundX,float prismX,float startX,float startY,Font smallFont,Font largeFont){
		
		this.parentEntity = parent;
		
		   // The value text starts at startX-240 on the right side and startX-80 on the left; the
		   // polar and direction texts below follow the same pattern, each sitting 160 units
		   // further left on the right side.
		   if (rightSide){
			valueText = new Text(startX-240, startY-760,
					largeFont,"+00.00  000", "XXXXXX  XXX".length(), new TextOptions(
							AutoWrap.LETTERS, 500, HorizontalAlign.RIGHT), engine.getVertexBufferObjectManager());
		}
		else{
			valueText = new Text(startX-80, startY-760,
					largeFont,"+00.00  000", "XXXXXX  XXX".length(), new TextOptions(
							AutoWrap.LETTERS, 500, HorizontalAlign.RIGHT), engine.getVertexBufferObjectManager());
		}
		
		valueText.setColor(Color.WHITE);
		valueText.setVisible(false);
		
		if (rightSide){
			polarText = new Text(startX-80 , startY-740,smallFont,"            P rho                  P theta","            P rho                  P theta".length(), engine.getVertexBufferObjectManager());
		}
		else{
			polarText = new Text(80+startX , startY-740,smallFont,"            P rho                  P theta","            P rho                  P theta".length(), engine.getVertexBufferObjectManager());
		}
		
		polarText.setVisible(false);		

		if (rightSide){
			directionText = new Text(270+startX, startY-760,
					smallFont,"(DOWN)", "XXXXXX".length(), new TextOptions(
							AutoWrap.LETTERS, 500, HorizontalAlign.LEFT), engine.getVertexBufferObjectManager());
		}else{
			directionText = new Text(430+startX, startY-760,
					smallFont,"(DOWN)", "XXXXXX".length(), new TextOptions(
							AutoWrap.LETTERS, 500, HorizontalAlign.LEFT), engine.getVertexBufferObjectManager());
		}
		directionText.setColor(Color.WHITE);
		directionText.setVisible(false);
		

		// One listener instance serves both dials, so it tells them apart by the sender.
		moveListener = new PrismMoveListener(this);	
		
		
        supportSprite = new BlendedSprite(supportX,parent.getHeight()-88-154,supportTexture,engine.getVertexBufferObjectManager());
        supportZone = new PrismTouchSprite(this, supportX, parent.getHeight()-88-154,supportTouchTexture,engine.getVertexBufferObjectManager());
				
		// Rotation center and anchor are both given as fractions of the sprite size, putting the
		// pivot at pixel (162, height - 43) of the support image; the position is set again after
		// the anchor changes so that pivot lands at (supportX, parent height - 242).
		supportSprite.setRotationCenter(162f/supportSprite.getWidth(),(supportSprite.getHeight()-43)/supportSprite.getHeight());
		supportSprite.setAnchorCenter(162f/supportSprite.getWidth(),(supportSprite.getHeight()-43)/supportSprite.getHeight());
        supportSprite.setPosition(supportX, parent.getHeight()-88-154);
        // The starting rotation of plus or minus 120 is the angle applyState uses for state 1,
        // which the next line records.
        if (rightSide){       	
        	supportSprite.setRotation(120);
        } else {
        	supportSprite.setRotation(-120);
        }
        
        state = 1;
        background = new BlendedSprite(backgroundX,supportSprite.getHeight()-23-72,backgroundTexture,engine.getVertexBufferObjectManager());
		ITextureRegion rotatingTexture = rightSide ? rotativeTexture : rotativeTextureAlt;
		
		
		// The rotating part becomes a child of the support, so its rotation is relative to the
		// support's; here it starts at offset alone, with no base rotation added.
		rotatingPart = new CrossCylinderSprite(this, backgroundX, supportSprite.getHeight()-23-72,rotatingTexture,engine.getVertexBufferObjectManager());
		rotatingPart.setRotation(offset);		
		
		// Rings, wheels and touch zones are placed in the rotating part's own coordinates, so once
		// attached they turn with it.
		axeZone = new BlendedSprite(rotatingPart.getWidth()/2, rotatingPart.getHeight()/2,axeTouchTexture,engine.getVertexBufferObjectManager());
		
		leftWheel = new BlendedSprite(11,rotatingPart.getHeight()-71,wheelTexture,engine.getVertexBufferObjectManager());
		rightWheel = new BlendedSprite(132,rotatingPart.getHeight()-71,wheelTexture,engine.getVertexBufferObjectManager());

		flipflapZone = new FlipflapTouchSprite(this, rotatingPart.getWidth()/2,rotatingPart.getHeight()/2,flipflapTouchTexture,engine.getVertexBufferObjectManager());
		
		
		ring1 = new BlendedSprite(rotatingPart.getWidth()/2,rotatingPart.getHeight()/2,ring1Texture,engine.getVertexBufferObjectManager());
		ring2 = new BlendedSprite(rotatingPart.getWidth()/2,rotatingPart.getHeight()/2,ring2Texture,engine.getVertexBufferObjectManager());
		
		ring1Lit = new BlendedSprite(rotatingPart.getWidth()/2,rotatingPart.getHeight()/2,ring1LitTexture,engine.getVertexBufferObjectManager());
		ring2Lit = new BlendedSprite(rotatingPart.getWidth()/2,rotatingPart.getHeight()/2,ring2LitTexture,engine.getVertexBufferObjectManager());
		
		// Only ring1 and ring1Lit can start visible; attachTextLayer then chooses between them
		// from the positive-cylinder setting.
		ring2.setVisible(false);
		ring2Lit.setVisible(false);
		
		inverted = false;
		
		String sideName ;
		Eye eye;
		
		// The side picks the Eye passed to both dials and a one-letter suffix added to their
		// identifiers.
		if (rightSide){
			 eye = Eye.R;
			 sideName = "L";
		}
		else {
			eye = Eye.L;
			sideName = "R";
		}
		
		// The axis dial is bounded by the device's prismBaseLimits and the wheel by
		// prismPowerLimits; applyState and the listener later multiply dial values by each limit's
		// scale.
		prismSprite = new RotactorControl(360, prismX, supportSprite.getHeight()-23-72,prismTexture,engine.getVertexBufferObjectManager(),device.prismBaseLimits,activity,eye,"PrismBg"+sideName);
		prismSprite.setSensitivity(0.5f);
		prismSprite.setDragMode(0);
		prismSprite.setWrap(true);
		
		prismRing = new BlendedSprite(prismSprite.getWidth()/2,prismSprite.getHeight()/2,prismRingTexture,engine.getVertexBufferObjectManager());

		// The power wheel is placed in the prism dial's coordinates and attached to it later, so
		// it turns with the axis.
		moletteSprite = new RotactorControl(50, 73,prismSprite.getHeight()-133,prismWheelTexture,engine.getVertexBufferObjectManager(),device.prismPowerLimits,activity,eye,"PrismMolette"+sideName);
		moletteSprite.setListener(moveListener);
		moletteSprite.setSensitivity(2);
		
		prismSprite.setListener(moveListener);
		
		prismAxeZone = new BlendedSprite(prismSprite.getWidth()/2, prismSprite.getHeight()/2,prismAxeTouchTexture,engine.getVertexBufferObjectManager());
		prismPowerZone = new BlendedSprite(73,prismSprite.getHeight()-133,prismPowerTouchTexture,engine.getVertexBufferObjectManager());			
		
		// The axis dial snaps with a 90 period and is given the support sound for snapping; the
		// listener's direction labels cover only 0, 90, 180 and 270.
		prismSprite.setSnapEnabled(true);
		prismSprite.setSnapPeriod(90f);
		prismSprite.setSnapTolerance(46f);
		prismSprite.setSnapSound(supportSound);
		prismSprite.setNotifyOnUp(true);  
		
		moletteSprite.setSound(prismSound);

	}
		
	
	/**
	 * Moves the support to the target state with a 0.3 second animation and sends the matching
	 * values to the device. direction is +1 when rightToLeft is true and -1 otherwise; a state
	 * other than 0, 1 or 2 animates to 0 and hides the texts without sending anything.
	 */
	public void applyState(boolean rightToLeft,int newState) {
	        float direction;
	        float rotationDegrees=0;
	        direction=rightToLeft?+1:-1;
	        state=newState;  // 0 , 1(start) or 2
	        // The animation starts from the support's current angle, not from the angle of the
	        // previous state.
	        float start = supportSprite.getRotation();
	
	        switch(state) {
	        case 0:
	                rotationDegrees=direction*(0);
	            break;
	        case 1:
	                rotationDegrees=direction*(120);
	            break;
	        case 2:
	            rotationDegrees=direction*(243);
	            break;
	        }
	
	
	        Log.d("SupportCCPrisme", "Rotation from " + Float.toString(start) + " to " + Float.toString(rotationDegrees));
	        supportSprite.registerEntityModifier(new RotationModifier(0.3F, start ,rotationDegrees)); // rotation support
	        // The rotating part counter-rotates by 243 in the same direction, so in state 2 it
	        // ends at offset plus the base rotation. Example with rightToLeft true from state 1:
	        // the support goes from 120 to 243 and the rotating part from -123 + offset + base to
	        // offset + base.
	        rotatingPart.registerEntityModifier(new RotationModifier(0.3F, start-direction*(243)+offset+baseSprite.getRotation(), rotationDegrees-direction*(243)+offset+baseSprite.getRotation()));

	
	        // Stopping first makes the sound restart when it is already playing.
	        supportSound.stop();
	        supportSound.play();
	
	        // The texts are hidden and active is cleared for every state; only state 0 turns them
	        // back on.
	        valueText.setVisible(false);
			polarText.setVisible(false);
			directionText.setVisible(false);
	
	        active = false;
	                      
	      switch(state) {
	      case 0 :  
	                     armed = false;             
	                     // display 
	                     
	                     
	                     valueText.setVisible(true);               
	                     polarText.setVisible(true);
	                     directionText.setVisible(true);                
	                     active = true; 
	      
	                    // The dial values are scaled by each limit's factor; the power is rounded to the int the
	                    // screen shows and the angle truncated.
	                    // Power is sent as a magnitude, and a sign change is folded into a 180
	                    // shift of the angle.
	                    if (active){                    	                    		                  
	                            int angle = (int)(prismSprite.getLimits().getScale() * normalizeAngle(prismSprite.getValue()));
	
	    	                    int power = Math.round(moletteSprite.getLimits().getScale() * moletteSprite.getValue());
	    	                    
	                            // With a scale of 1: axis 90 and power 3 gives angle 270 and power
	                            // 3; axis 90 and power -3 gives angle 90 and power 3; axis 0 and
	                            // power -2 gives angle 180 and power 2.
	                            if (angle==0 || angle==180){	                            	
	                                    if (power<0){	                                            
	                                            power = power * -1;
	                                            angle = (int)(prismSprite.getLimits().getScale() * prismSprite.getValue() + 180);
	                                    }                 	    	                    	
	                                    else {
	                                            angle = (int)(prismSprite.getLimits().getScale() * normalizeAngle(prismSprite.getValue()));    	                                            
	                                    }
	                            } else if (power>0){	                            
	                            	angle = (int)(prismSprite.getLimits().getScale() * normalizeAngle(prismSprite.getValue()+180));
	                            } else {
	                            	angle = (int)(prismSprite.getLimits().getScale() * (prismSprite.getValue()+0));
	                            	power = power * -1;
	                            }
	                            
	                            Log.e("SupportCCPrisme", "angle : " + angle);
	                            Log.e("SupportCCPrisme", "puissance  : "  + power);    	                    	                    
                    
	                            // Power is sent before the angle, each with the same value in both
	                            // value slots and with the dial's own eye.
	                            this.device.sendValue(this.moletteSprite.getLimits(),power,power,this.moletteSprite.getEye());
	                            this.device.sendValue(this.prismSprite.getLimits(),angle,angle,this.prismSprite.getEye());
	                    }
	                    
	                    if (pairedController.getState()!= 2){
	                    	this.device.sendCrossCylinderState(rightToLeft,inverted,changed,armed,true,(byte)this.leftSelector.getValue(),(byte)this.rightSelector.getValue());	
	                    }
	                    
	            break;
	    
	      case 1 : 
	                      armed = false;               
	                      // send 00 mesure 
	                      this.device.sendValue(this.moletteSprite.getLimits(),0,0,this.moletteSprite.getEye());
	                      this.device.sendValue(this.prismSprite.getLimits(),0,0,this.prismSprite.getEye());
	                      if (!this.rightSide){
	                              this.device.setButtonState(DeviceButton.LEFT_PRISM ,false);
	                      }   else {
	                              this.device.setButtonState(DeviceButton.RIGHT_PRISM,false);
	                      }
	                      
	                      if (pairedController.getState()!= 2){
	                    	  
	                    	  this.device.sendCrossCylinderState(rightToLeft,inverted,changed,armed,true,(byte)this.leftSelector.getValue(),(byte)this.rightSelector.getValue());
	                      }
	                      
	            break;
	
		case 2       :  
			           
		                 if (!this.rightSide){
			                 this.device.setButtonState(DeviceButton.LEFT_PRISM ,false);
		                 } else {
			                 this.device.setButtonState(DeviceButton.RIGHT_PRISM,false);
		                 }
	                	 
	                     // armed is set before the zeroed values and the state message, so the
	                     // message at the end of this case reports it as true.
	                     armed = true;
	                     this.device.sendValue(this.moletteSprite.getLimits(),0,0,this.moletteSprite.getEye());
	                     this.device.sendValue(this.prismSprite.getLimits(),0,0,this.prismSprite.getEye());
	                     // state is already 2 at this point, so when the partner runs applyState
	                     // for state 1 in the opposite direction, its own check sees this side
	                     // armed and skips its cross-cylinder message; the message sent at the end
	                     // of this case is then the last one. fragment must be set before this
	                     // state is entered.
	                     if (pairedController.getState()== 2){
	                       pairedController.applyState(!rightToLeft,1);
	                     }
	                     
	                     this.fragment.onCrossCylinderArmed(rightToLeft);
	                     this.device.sendCrossCylinderState(rightToLeft,inverted,changed,armed,true,(byte)this.leftSelector.getValue(),(byte)this.rightSelector.getValue());
	                     
	                     
	    	      break;
	      }
	}
	
	/**
	* Plays the flipflap animation and sound when the support is armed.
	*
	* @return always true
	*/
	boolean handleTouch(TouchEvent ev, float pX, float pY) {    	
		// Touches count only while the support is armed (state 2) and at least delay milliseconds
		// have passed since lastTriggerTime.
		if (armed && (System.currentTimeMillis() - lastTriggerTime) >= delay) {
			 
			if(ev.isActionDown()) {
				// The toggle modifier is built with this controller and attached to both lit
				// rings, and the flipflap sound restarts.
				PrismToggleModifier modifier = new PrismToggleModifier(this,0.25f, 1.0f, 1.0f, 1.0f, 0.0f); 
				if(!VX55Settings.getInstance(null).isPositiveCyl()) {				
					ring1Lit.registerEntityModifier(modifier);
					ring2Lit.registerEntityModifier(modifier);
				}
				else{
					ring1Lit.registerEntityModifier(modifier);
					ring2Lit.registerEntityModifier(modifier);
				}
			    
				flipflapSound.stop();
		        flipflapSound.play();		   	        
			}
		}
	    return true;
	}	

	/**
	 * Folds a finite angle into the range from 0 inclusive to 360 exclusive by whole turns: -90
	 * becomes 270 and 725 becomes 5. Each loop runs once per turn removed.
	 */
	float normalizeAngle(float angle) {        
        while (angle >= 360) {
            angle -= 360;
        }
        while (angle < 0) {
            angle += 360;
        }
        
        return angle;
	}
	    
	/**
	 * Returns the prism axis dial, not baseSprite.
	 */
	public RotactorControl getBase() {
		return prismSprite;
	}
	
	/**
	 * Stage 0 covers the drawn sprites and the three texts, stage 1 the touch zones. Any other value
	 * does nothing.
	 */
	public  void attachTextLayer(Scene scene,int stage){
	      switch (stage) {
          case 0:
	          // The support hangs from the parent and everything else from the support, so turning
	          // the support carries the rotating part and the prism dial with it.
	          parentEntity.attachChild(supportSprite);     
	          supportSprite.attachChild(background);
	          supportSprite.attachChild(rotatingPart);
	          rotatingPart.attachChild(leftWheel);
	          rotatingPart.attachChild(rightWheel);
	          
	          rotatingPart.attachChild(ring1);
	          rotatingPart.attachChild(ring2);
	          rotatingPart.attachChild(ring1Lit);
	          rotatingPart.attachChild(ring2Lit);
		
	          // With positive cylinders the lit ring1 is shown instead of the plain one; ring2 and
	          // ring2Lit stay as build left them, hidden.
	          if(VX55Settings.getInstance(null).isPositiveCyl()) {
	        	  ring1.setVisible(false);
	        	  ring1Lit.setVisible(true);
	          }
	          else{
	        	  ring1Lit.setVisible(false);
	        	  ring1.setVisible(true);
	          }
	          supportSprite.attachChild(prismSprite);
	          
	          prismSprite.attachChild(moletteSprite);

	          prismSprite.attachChild(prismRing);		
			
	          // The texts go on the scene rather than on the support, so they stay upright when it
	          // rotates.
	          scene.attachChild(valueText);
	          scene.attachChild(polarText);
	          scene.attachChild(directionText);         
          break;
	            
	      // Touch zones are attached after the stage 0 children of the same parents, so they are
	      // drawn above them; the support zone goes on the parent and does not rotate with the
	      // support.
	      case 1:          	          
	    	  prismSprite.attachChild(prismAxeZone);
	    	  prismSprite.attachChild(prismPowerZone);
	    	  rotatingPart.attachChild(axeZone);
	    	  rotatingPart.attachChild(flipflapZone);
	    	  parentEntity.attachChild(supportZone);	    	  	    	          
	    	  break;
		}

	}
			
	public RotactorControl getPower() {
		return moletteSprite;
	}
	
	/**
	 * Only the five touch zones change; the drawn sprites keep their own alpha.
	 */
	public void setTouchAlpha(float v){
		axeZone.setAlpha(v);
		flipflapZone.setAlpha(v);
		prismAxeZone.setAlpha(v);
		prismPowerZone.setAlpha(v);
		supportZone.setAlpha(v);
	}
	
	/**
	 * Visible images and touch-zone images go into two separate 1024 by 1024 atlases, each packed,
	 * loaded and handed to the texture manager in turn. build reads every region and sound set
	 * here.
	 */
	public void loadResources(){
		
		atlas = new BuildableBitmapTextureAtlas(engine.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);	
		
	    ring1Texture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, activity, "cc-bague1.png");
	    ring2Texture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, activity, "cc-bague2.png");
	    
	    ring1LitTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, activity, "cc-bague1-p.png");
	    ring2LitTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, activity, "cc-bague2-p.png");
	
	    backgroundTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, activity, "cc-bg.png");
	    wheelTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, activity, "cc-molette.png");
	    rotativeTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, activity, "cc-rotativepart-r.png");
	    rotativeTextureAlt = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, activity, "cc-rotativepart-r.png");
	    
	    prismTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, activity, "prism.png");
	    prismRingTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, activity, "prisme_bagueinterieure.png");
	    prismWheelTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, activity, "prisme_molette.png");
	    
	    supportTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, activity, "prism_cc_support.png");
	    
	    touchAtlas = new BuildableBitmapTextureAtlas(engine.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
	    
	    axeTouchTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(touchAtlas, activity, "touch_zone/cc_axe.png");
	    flipflapTouchTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(touchAtlas, activity, "touch_zone/cc_flipflap_molette.png");
	    
	    prismAxeTouchTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(touchAtlas, activity, "touch_zone/prism_axe.png");
	    prismPowerTouchTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(touchAtlas, activity, "touch_zone/prism_power.png");
	    
	    supportTouchTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(touchAtlas, activity, "touch_zone/support_ccprism.png");
	
	    try {
			
	    	// A packing failure is only printed, and the atlas is still loaded afterwards.
	    	atlas.build(new BlackPawnTextureAtlasBuilder(0, 0, 1));
	    	
		} catch (ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			
			e.printStackTrace();
		}
			
	    atlas.load();
		 
		engine.getTextureManager().loadTexture(atlas);
	    
	    try {
		    	
	    	touchAtlas.build(new BlackPawnTextureAtlasBuilder(0, 0, 1));
		    	
		} catch (ITextureAtlasBuilder.TextureAtlasBuilderException e) {
				e.printStackTrace();
		}
			
		touchAtlas.load();
			 
		engine.getTextureManager().loadTexture(touchAtlas);
		
	    //SOUNDS
	    try {
			// If one sound fails to load, those after it in this block are not created and the
			// error is only logged.
			flipflapSound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "flipflap_cc.mp3");
			rotationSound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "rotation_cc.wav");   	 		     
		    supportSound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "support_cc.mp3");
		    prismSound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), activity, "prism_inc.mp3");
				   
		} catch (IOException e) {
			Log.e("SupportCCPrisme", "Erreur creation du son");
		}		
	}

	/**
	 * Sets both dials from the stored prism settings, or to zero when prisms are off. active is
	 * raised only around these calls, so any move notification they trigger passes the listener's
	 * active check.
	 */
	public void syncPrismsFromSettings() {
		this.active = true;
		if (VX55Settings.getInstance(null).isPrism()) {
			if (!this.rightSide) {
				this.prismSprite.applyValue(VX55Settings.getInstance(null).getPrismAxisLeft(), true, false, true, 0);
				// At axis 90 or 270 the stored base is loaded negated, matching the listener's
				// folding: axis 90 with base 2 puts -2 on the wheel, which the listener shows as
				// +02.00 at +090, whereas +2 would be shown at +270.
				if (VX55Settings.getInstance(null).getPrismAxisLeft() != 270 && VX55Settings.getInstance(null).getPrismAxisLeft() != 90) {
					this.moletteSprite.applyValue(VX55Settings.getInstance(null).getPrismBaseLeft(), true, false, true, 0);
				} else {
					this.moletteSprite.applyValue(VX55Settings.getInstance(null).getPrismBaseLeft() * -1, true, false, true, 0);
				}
			} else {
				this.prismSprite.applyValue(VX55Settings.getInstance(null).getPrismAxisRight(), true, false, true, 0);
				if (VX55Settings.getInstance(null).getPrismAxisRight() != 270 && VX55Settings.getInstance(null).getPrismAxisRight() != 90) {
					this.moletteSprite.applyValue(VX55Settings.getInstance(null).getPrismBaseRight(), true, false, true, 0);
				} else {
					this.moletteSprite.applyValue(VX55Settings.getInstance(null).getPrismBaseRight() * -1, true, false, true, 0);
				}
			}
		} else {
			this.prismSprite.applyValue(0, true, false, true, 0);
			this.moletteSprite.applyValue(0, true, false, true, 0);
		}
		this.active = false;
	}
	
	/**
	 * Restores the dials from the settings, puts the support back in state 1 without animation,
	 * resets the ring display and the flags, and sends a cross-cylinder state that uses rightSide
	 * as the direction.
	 */
	public void resetPrism() {
		if (VX55Settings.getInstance(null).isPrism()) {
			if (!this.rightSide) {
				// When state 0 had made the control active, both dials are zeroed first and the
				// stored values applied afterwards.
				if (this.active) {
					this.prismSprite.applyValue(0, true, true, true, 0);
					this.moletteSprite.applyValue(0, true, true, true, 0);
				}
				this.prismSprite.applyValue(VX55Settings.getInstance(null).getPrismAxisLeft(), true, false, true, 0);
				if (VX55Settings.getInstance(null).getPrismAxisLeft() != 270 && VX55Settings.getInstance(null).getPrismAxisLeft() != 90) {
					this.moletteSprite.applyValue(VX55Settings.getInstance(null).getPrismBaseLeft(), true, false, true, 0);
				} else {
					this.moletteSprite.applyValue(VX55Settings.getInstance(null).getPrismBaseLeft() * -1, true, false, true, 0);
				}
			} else {
				if (this.active) {
					this.prismSprite.applyValue(0, true, true, true, 0);
					this.moletteSprite.applyValue(0, true, true, true, 0);
				}
				this.prismSprite.applyValue(VX55Settings.getInstance(null).getPrismAxisRight(), true, false, true, 0);
				if (VX55Settings.getInstance(null).getPrismAxisRight() != 270 && VX55Settings.getInstance(null).getPrismAxisRight() != 90) {
					this.moletteSprite.applyValue(VX55Settings.getInstance(null).getPrismBaseRight(), true, false, true, 0);
				} else {
					this.moletteSprite.applyValue(VX55Settings.getInstance(null).getPrismBaseRight() * -1, true, false, true, 0);
				}
			}
		} else {
			this.prismSprite.applyValue(0, true, true, true, 0);
			this.moletteSprite.applyValue(0, true, true, true, 0);
		}
		this.active = false;
		
		// The support's angle matches state 1 of applyState, plus or minus 120.
		state = 1;
		if (rightSide){
			supportSprite.setRotation(120);
			rotatingPart.setRotation(-123+offset+baseSprite.getRotation());
			// offset is overwritten here, so a value given through setOffset no longer applies
			// after a reset; the rotating part ends at this offset with no base rotation until
			// updateRotation runs.
			offset = -63;
		} else {
			supportSprite.setRotation(-120);
			rotatingPart.setRotation(+123+offset+baseSprite.getRotation());
			offset = 63;
		}
		
		valueText.setVisible(false);
		polarText.setVisible(false);
		directionText.setVisible(false);
				
		armed = false;
		
		changed = false;
		
		rotatingPart.setRotation(offset);
				
		// Exactly one ring stays visible: ring1Lit with positive cylinders, ring1 otherwise.
		if(VX55Settings.getInstance(null).isPositiveCyl()) {									
			ring2Lit.setVisible(false);
			ring1Lit.setVisible(true);			
			
			ring2.setVisible(false);
			ring1.setVisible(false);
		}
		else{
			ring2.setVisible(false);
			ring1.setVisible(true);
			
			ring2Lit.setVisible(false);
			ring1Lit.setVisible(false);			
		}
		
		inverted = false;
		
		// Both selectors are read here, so they must be set; their float values are cast to bytes.
		device.sendCrossCylinderState(rightSide,inverted,changed,armed,true,(byte)leftSelector.getValue(),(byte)rightSelector.getValue());
	}

	/**
	 * Reapplies offset plus the base sprite's current rotation, for use after the base turns.
	 */
	public void updateRotation() {
		rotatingPart.setRotation(offset+baseSprite.getRotation());
	}

	/**
	 * Exactly one of the four rings is shown: the lit pair with positive cylinders and the plain
	 * pair otherwise, with inverted choosing ring2 over ring1.
	 */
	public void updateRingVisibility() {
		if (VX55Settings.getInstance(null).isPositiveCyl()) {									
			ring1Lit.setVisible(!inverted);		
			ring2Lit.setVisible(inverted);			
		
			ring1.setVisible(false);
			ring2.setVisible(false);
		}
		else{
			ring1.setVisible(!inverted);
			ring2.setVisible(inverted);
		
			ring1Lit.setVisible(false);
			ring2Lit.setVisible(false);			
		}
	}

}
