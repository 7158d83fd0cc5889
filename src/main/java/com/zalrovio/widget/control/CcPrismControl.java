package com.zalrovio.widget.control;

import android.app.Activity;
import android.util.Log;

import com.zalrovio.eyetest.BluetoothLink;
import com.zalrovio.eyetest.DeviceButton;
import com.zalrovio.eyetest.Eye;
import com.zalrovio.eyetest.FloatHolder;
import com.zalrovio.eyetest.VX55ManFragment;
import com.zalrovio.eyetest.VX55Settings;

import java.io.IOException;

import org.andengine.c.f.b_2;

/**
 * One side's cross-cylinder support and prism. rightSide picks the layout, the eye and the sign of
 * every rotation; the paired controller is the other side. loadResources must run before build,
 * which reads the textures and sounds.
 */
public class CcPrismControl {
	private org.andengine.a.c.a_2 flipflapSound;
	org.andengine.a.c.a_2 rotationSound;
	private org.andengine.a.c.a_2 supportSound;
	private org.andengine.a.c.a_2 prismSound;
	
	private org.andengine.opengl.c.a.a.c atlas;	
	private org.andengine.opengl.c.a.a.c touchAtlas;		
	private org.andengine.opengl.c.c.b ring1Texture;
	private org.andengine.opengl.c.c.b ring2Texture;
	private org.andengine.opengl.c.c.b ring1LitTexture;
	private org.andengine.opengl.c.c.b ring2LitTexture;
	private org.andengine.opengl.c.c.b backgroundTexture;	
	boolean inverted;	
	private org.andengine.opengl.c.c.b wheelTexture;
	private org.andengine.opengl.c.c.b rotativeTexture;
	private org.andengine.opengl.c.c.b rotativeTextureAlt;
	private org.andengine.opengl.c.c.b prismTexture;
	private org.andengine.opengl.c.c.b prismRingTexture;
	private org.andengine.opengl.c.c.b prismWheelTexture;
	public long lastTriggerTime = 0;
	public long delay = 1000;
	public long lastChangeTime = 0;
	long pressStartTime = 0;
	long releaseTime = 0;
	float pendingAngle = 0;
		
	private org.andengine.opengl.c.c.b supportTexture;	
	private org.andengine.opengl.c.c.b axeTouchTexture;
	private org.andengine.opengl.c.c.b flipflapTouchTexture;
	private org.andengine.opengl.c.c.b prismAxeTouchTexture;
	private org.andengine.opengl.c.c.b prismPowerTouchTexture;
	private org.andengine.opengl.c.c.b supportTouchTexture;	
	
	private org.andengine.b.a_2 resourcesContext;
	Activity activity;
	b_2 valueText;
	b_2 directionText;
	boolean active = false;
	boolean armed;
	boolean changed;
	FloatHolder leftSelector;
	FloatHolder rightSelector;
	private b_2 polarText;
	boolean rightSide;
	
	BluetoothLink dashboard;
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
	private CcPrismControl pairedController;
	float offset;
	private BlendedSprite parentEntity;
	private VX55ManFragment fragment;
	private int state;
	
	/**
	 * Only stores references. The paired controller, base sprite, fragment and both selectors must
	 * be set before applyState or reset, which use them without null checks.
	 */
	public CcPrismControl(org.andengine.b.a_2 context, Activity activity,BluetoothLink dashboard,boolean rightSide){
		resourcesContext = context;
		this.activity = activity;
		this.rightSide = rightSide;		
		this.dashboard = dashboard;
	}
	
	public int getState(){
		return state;
	}
	
	/**
	 * Read by build, applyState and updateRotation, so it must be set before build.
	 */
	public void setOffset(float offset){
		this.offset = offset;
	}
	
	public void setFragment(VX55ManFragment fragment){
		this.fragment = fragment;
	}
	
	RotactorControl baseSprite;
	
	public void setBaseSprite(RotactorControl baseSprite){
		this.baseSprite = baseSprite;
	}
	
	public void setPartner(CcPrismControl controller){
		pairedController = controller;
	}
	
	public void setFirstSelector(FloatHolder sel){
		this.leftSelector = sel;
	}
	
	public void setSecondSelector(FloatHolder sel){
		this.rightSelector = sel;
	}
	
	public void attachLayer(org.andengine.c.c.e s,int side){
		s.a(supportZone);
		s.a(flipflapZone);	
		s.a(rotatingPart);
		s.a(moletteSprite);
		s.a(prismSprite);
	}
	
	public void build(org.andengine.c.c.e s,org.andengine.e.d camera,BlendedSprite parent,float supportX,float backgroundX,float prismX,float startX,float startY,org.andengine.opengl.a.a_2 midImage,org.andengine.opengl.a.a_2 endImage){
		
		this.parentEntity = parent;
		
		   if (rightSide){
			valueText = new b_2(startX-240, startY-760,
					endImage,"+00.00  000", "XXXXXX  XXX".length(), new org.andengine.c.f.c(
							org.andengine.c.f.a_2.LETTERS, 500, org.andengine.f.a.a.a_2.RIGHT), resourcesContext.g());
		}
		else{
			valueText = new b_2(startX-80, startY-760,
					endImage,"+00.00  000", "XXXXXX  XXX".length(), new org.andengine.c.f.c(
							org.andengine.c.f.a_2.LETTERS, 500, org.andengine.f.a.a.a_2.RIGHT), resourcesContext.g());
		}
		
		valueText.a(org.andengine.f.a.c.a_2.a);
		valueText.e(false);
		
		if (rightSide){
			polarText = new b_2(startX-80 , startY-740,midImage,"            P rho                  P theta","            P rho                  P theta".length(), resourcesContext.g());
		}
		else{
			polarText = new b_2(80+startX , startY-740,midImage,"            P rho                  P theta","            P rho                  P theta".length(), resourcesContext.g());
		}
		
		polarText.e(false);		

		if (rightSide){
			// Capacity 6 fits the longest text the listener writes, "(DOWN)", and its six-space
			// blank.
			directionText = new b_2(270+startX, startY-760,
					midImage,"(DOWN)", "XXXXXX".length(), new org.andengine.c.f.c(
							org.andengine.c.f.a_2.LETTERS, 500, org.andengine.f.a.a.a_2.LEFT), resourcesContext.g());
		}else{
			directionText = new b_2(430+startX, startY-760,
					midImage,"(DOWN)", "XXXXXX".length(), new org.andengine.c.f.c(
							org.andengine.c.f.a_2.LETTERS, 500, org.andengine.f.a.a.a_2.LEFT), resourcesContext.g());
		}
		directionText.a(org.andengine.f.a.c.a_2.a);
		directionText.e(false);
		

		moveListener = new PrismMoveListener(this);	
		
		
        supportSprite = new BlendedSprite(supportX,parent.o()-88-154,supportTexture,resourcesContext.g());
        supportZone = new PrismTouchSprite(this, supportX, parent.o()-88-154,supportTouchTexture,resourcesContext.g());
				
		supportSprite.e(162f/supportSprite.n(),(supportSprite.o()-43)/supportSprite.o());
		supportSprite.i(162f/supportSprite.n(),(supportSprite.o()-43)/supportSprite.o());
        supportSprite.b(supportX, parent.o()-88-154);
        if (rightSide){       	
        	supportSprite.k(120);
        } else {
        	supportSprite.k(-120);
        }
        
        // The controller starts in state 1, the same state reset returns to, with the support at
        // ±120.
        state = 1;
        background = new BlendedSprite(backgroundX,supportSprite.o()-23-72,backgroundTexture,resourcesContext.g());
		org.andengine.opengl.c.c.b rotatingTexture = rightSide ? rotativeTexture : rotativeTextureAlt;
		
		
		rotatingPart = new CrossCylinderSprite(this, backgroundX, supportSprite.o()-23-72,rotatingTexture,resourcesContext.g());
		rotatingPart.k(offset);		
		
		axeZone = new BlendedSprite(rotatingPart.n()/2, rotatingPart.o()/2,axeTouchTexture,resourcesContext.g());
		
		leftWheel = new BlendedSprite(11,rotatingPart.o()-71,wheelTexture,resourcesContext.g());
		rightWheel = new BlendedSprite(132,rotatingPart.o()-71,wheelTexture,resourcesContext.g());

		flipflapZone = new FlipflapTouchSprite(this, rotatingPart.n()/2,rotatingPart.o()/2,flipflapTouchTexture,resourcesContext.g());
		
		
		ring1 = new BlendedSprite(rotatingPart.n()/2,rotatingPart.o()/2,ring1Texture,resourcesContext.g());
		ring2 = new BlendedSprite(rotatingPart.n()/2,rotatingPart.o()/2,ring2Texture,resourcesContext.g());
		
		ring1Lit = new BlendedSprite(rotatingPart.n()/2,rotatingPart.o()/2,ring1LitTexture,resourcesContext.g());
		ring2Lit = new BlendedSprite(rotatingPart.n()/2,rotatingPart.o()/2,ring2LitTexture,resourcesContext.g());
		
		ring2.e(false);
		ring2Lit.e(false);
		
		inverted = false;
		
		String sideName ;
		Eye eye;
		
		if (rightSide){
			 eye = Eye.R;
			 sideName = "L";
		}
		else {
			eye = Eye.L;
			sideName = "R";
		}
		
		// Setting keys are "PrismBg" and "PrismMolette" plus the side letter chosen above.
		prismSprite = new RotactorControl(360, prismX, supportSprite.o()-23-72,prismTexture,resourcesContext.g(),dashboard.headingControl,activity,eye,"PrismBg"+sideName);
		prismSprite.setSensitivity(0.5f);
		prismSprite.setDragMode(0);
		prismSprite.setWrap(true);
		
		prismRing = new BlendedSprite(prismSprite.n()/2,prismSprite.o()/2,prismRingTexture,resourcesContext.g());

		moletteSprite = new RotactorControl(50, 73,prismSprite.o()-133,prismWheelTexture,resourcesContext.g(),dashboard.zoomControl,activity,eye,"PrismMolette"+sideName);
		moletteSprite.setListener(moveListener);
		moletteSprite.setSensitivity(2);
		
		// One listener serves both dials, so a change on either recomputes angle and power from
		// both.
		prismSprite.setListener(moveListener);
		
		prismAxeZone = new BlendedSprite(prismSprite.n()/2, prismSprite.o()/2,prismAxeTouchTexture,resourcesContext.g());
		prismPowerZone = new BlendedSprite(73,prismSprite.o()-133,prismPowerTouchTexture,resourcesContext.g());			
		
		prismSprite.setSnapEnabled(true);
		prismSprite.setSnapPeriod(90f);
		prismSprite.setSnapTolerance(46f);
		prismSprite.setSnapSound(supportSound);
		prismSprite.setNotifyOnUp(true);  
		
		moletteSprite.setSound(prismSound);

	}
		
	
	/**
	 * newState is 0, 1 or 2; any other value sets state but leaves the target at 0 and takes no
	 * branch below. rightToLeft picks the sign of every angle.
	 */
	public void applyState(boolean rightToLeft,int newState) {
	        float direction;
	        float rotationDegrees=0;
	        direction=rightToLeft?+1:-1;
	        state=newState;  // 0 , 1(start) or 2
	        // The same start value feeds both animations, so the rotating part keeps a fixed
	        // ‑243·direction from the support.
	        float start = supportSprite.p();
	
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
	        supportSprite.a(new org.andengine.c.b.f(0.3F, start ,rotationDegrees)); // rotation support
	        // Example, rightToLeft true, going from 120 to state 2 (243): the support runs 120 to
	        // 243 and the rotating part runs -123 to 0, each plus offset and baseSprite's value.
	        rotatingPart.a(new org.andengine.c.b.f(0.3F, start-direction*(243)+offset+baseSprite.p(), rotationDegrees-direction*(243)+offset+baseSprite.p()));

	
	        // Throws if the sound failed to load in loadResources.
	        supportSound.e();
	        supportSound.d();
	
	        valueText.e(false);
			polarText.e(false);
			directionText.e(false);
	
	        active = false;
	                      
	      switch(state) {
	      case 0 :  
	                     armed = false;             
	                     // display 
	                     
	                     
	                     valueText.e(true);               
	                     polarText.e(true);
	                     directionText.e(true);                
	                     active = true; 
	      
	                    // The dial values are scaled by each limit's factor; the power is rounded to the int the
	                    // screen shows and the angle truncated.
	                    // Power is sent as a magnitude, and a sign change is folded into a 180
	                    // shift of the angle.
	                    if (active){                    	                    		                  
	                            int angle = (int)(prismSprite.getLimits().getScale() * normalizeAngle(prismSprite.getValue()));
	
	    	                    int power = Math.round(moletteSprite.getLimits().getScale() * moletteSprite.getValue());
	    	                    
	                            // Tested on the scaled angle. At 0 or 180 only a negative power
	                            // turns the angle by 180.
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
                    
	                            this.dashboard.sendValue(this.moletteSprite.getLimits(),power,power,this.moletteSprite.getSettings());
	                            this.dashboard.sendValue(this.prismSprite.getLimits(),angle,angle,this.prismSprite.getSettings());
	                    }
	                    
	                    // Skipped while the partner is in state 2. Case 2 below sends
	                    // unconditionally, so the armed side's state is the one that goes out.
	                    if (pairedController.getState()!= 2){
	                    	this.dashboard.sendCrossCylinderState(rightToLeft,inverted,changed,armed,true,(byte)this.leftSelector.getValue(),(byte)this.rightSelector.getValue());	
	                    }
	                    
	            break;
	    
	      // Rest position: both prism values go out as zero and this side's prism button is
	      // reported off.
	      case 1 : 
	                      armed = false;               
	                      // send 00 mesure 
	                      this.dashboard.sendValue(this.moletteSprite.getLimits(),0,0,this.moletteSprite.getSettings());
	                      this.dashboard.sendValue(this.prismSprite.getLimits(),0,0,this.prismSprite.getSettings());
	                      if (!this.rightSide){
	                              this.dashboard.setButtonState(DeviceButton.LEFT_PRISM ,false);
	                      }   else {
	                              this.dashboard.setButtonState(DeviceButton.RIGHT_PRISM,false);
	                      }
	                      
	                      if (pairedController.getState()!= 2){
	                    	  
	                    	  this.dashboard.sendCrossCylinderState(rightToLeft,inverted,changed,armed,true,(byte)this.leftSelector.getValue(),(byte)this.rightSelector.getValue());
	                      }
	                      
	            break;
	
		// Arming: this side's prism is zeroed and its button reported off, and a partner also in
		// state 2 is sent back to 1.
		case 2       :  
			           
		                 if (!this.rightSide){
			                 this.dashboard.setButtonState(DeviceButton.LEFT_PRISM ,false);
		                 } else {
			                 this.dashboard.setButtonState(DeviceButton.RIGHT_PRISM,false);
		                 }
	                	 
	                     armed = true;
	                     this.dashboard.sendValue(this.moletteSprite.getLimits(),0,0,this.moletteSprite.getSettings());
	                     this.dashboard.sendValue(this.prismSprite.getLimits(),0,0,this.prismSprite.getSettings());
	                     // state is already 2 here. The partner's state-1 call therefore sees this
	                     // side in state 2 and skips its own cross-cylinder send. That leaves the
	                     // send below as the last one, and at most one side stays in state 2.
	                     if (pairedController.getState()== 2){
	                       pairedController.applyState(!rightToLeft,1);
	                     }
	                     
	                     // fragment must be set by now. Only this state uses it.
	                     this.fragment.onCrossCylinderArmed(rightToLeft);
	                     this.dashboard.sendCrossCylinderState(rightToLeft,inverted,changed,armed,true,(byte)this.leftSelector.getValue(),(byte)this.rightSelector.getValue());
	                     
	                     
	    	      break;
	      }
	}
	
	/**
	* Plays the flipflap animation and sound when the support is armed.
	*
	* @return always true
	*/
	boolean handleTouch(org.andengine.d.b.a_2 ev, float pX, float pY) {    	
		// Acts only while armed and at least delay ms (1000 by default) after lastTriggerTime.
		if (armed && (System.currentTimeMillis() - lastTriggerTime) >= delay) {
			 
			if(ev.f()) {
				PrismToggleModifier modifier = new PrismToggleModifier(this,0.25f, 1.0f, 1.0f, 1.0f, 0.0f); 
				if(!VX55Settings.getInstance(null).isPositiveCyl()) {				
					ring1Lit.a(modifier);
					ring2Lit.a(modifier);
				}
				else{
					ring1Lit.a(modifier);
					ring2Lit.a(modifier);
				}
			    
				flipflapSound.e();
		        flipflapSound.d();		   	        
			}
		}
	    return true;
	}	

	/**
	 * Brings any finite angle into [0, 360): 450 gives 90 and -90 gives 270. NaN passes the loop
	 * tests and is returned as is.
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
	    
	public RotactorControl getBase() {
		return prismSprite;
	}
	
	/**
	 * side 0 covers the drawn sprites and the three texts, side 1 the touch zones. Any other value
	 * does nothing.
	 */
	public  void attachTextLayer(org.andengine.c.c.e s,int side){
	      switch (side) {
          case 0:
	          parentEntity.b(supportSprite);     
	          supportSprite.b(background);
	          supportSprite.b(rotatingPart);
	          rotatingPart.b(leftWheel);
	          rotatingPart.b(rightWheel);
	          
	          rotatingPart.b(ring1);
	          rotatingPart.b(ring2);
	          rotatingPart.b(ring1Lit);
	          rotatingPart.b(ring2Lit);
		
	          if(VX55Settings.getInstance(null).isPositiveCyl()) {
	        	  ring1.e(false);
	        	  ring1Lit.e(true);
	          }
	          else{
	        	  ring1Lit.e(false);
	        	  ring1.e(true);
	          }
	          supportSprite.b(prismSprite);
	          
	          prismSprite.b(moletteSprite);

	          prismSprite.b(prismRing);		
			
	          s.b(valueText);
	          s.b(polarText);
	          s.b(directionText);         
          break;
	            
	      case 1:          	          
	    	  prismSprite.b(prismAxeZone);
	    	  prismSprite.b(prismPowerZone);
	    	  rotatingPart.b(axeZone);
	    	  rotatingPart.b(flipflapZone);
	    	  parentEntity.b(supportZone);	    	  	    	          
	    	  break;
		}

	}
			
	public RotactorControl getPower() {
		return moletteSprite;
	}
	
	public void setTouchAlpha(float v){
		axeZone.q(v);
		flipflapZone.q(v);
		prismAxeZone.q(v);
		prismPowerZone.q(v);
		supportZone.q(v);
	}
	
	/**
	 * Both atlases are 1024x1024. A failed atlas build is only printed, and loading continues with
	 * the other atlas and the sounds.
	 */
	public void loadResources(){
		
		atlas = new org.andengine.opengl.c.a.a.c(resourcesContext.h(), 1024, 1024, org.andengine.opengl.c.g.b);	
		
	    ring1Texture = org.andengine.opengl.c.a.a.b.a(atlas, activity, "cc-bague1.png");
	    ring2Texture = org.andengine.opengl.c.a.a.b.a(atlas, activity, "cc-bague2.png");
	    
	    ring1LitTexture = org.andengine.opengl.c.a.a.b.a(atlas, activity, "cc-bague1-p.png");
	    ring2LitTexture = org.andengine.opengl.c.a.a.b.a(atlas, activity, "cc-bague2-p.png");
	
	    backgroundTexture = org.andengine.opengl.c.a.a.b.a(atlas, activity, "cc-bg.png");
	    wheelTexture = org.andengine.opengl.c.a.a.b.a(atlas, activity, "cc-molette.png");
	    rotativeTexture = org.andengine.opengl.c.a.a.b.a(atlas, activity, "cc-rotativepart-r.png");
	    rotativeTextureAlt = org.andengine.opengl.c.a.a.b.a(atlas, activity, "cc-rotativepart-r.png");
	    
	    prismTexture = org.andengine.opengl.c.a.a.b.a(atlas, activity, "prism.png");
	    prismRingTexture = org.andengine.opengl.c.a.a.b.a(atlas, activity, "prisme_bagueinterieure.png");
	    prismWheelTexture = org.andengine.opengl.c.a.a.b.a(atlas, activity, "prisme_molette.png");
	    
	    supportTexture = org.andengine.opengl.c.a.a.b.a(atlas, activity, "prism_cc_support.png");
	    
	    touchAtlas = new org.andengine.opengl.c.a.a.c(resourcesContext.h(), 1024, 1024, org.andengine.opengl.c.g.b);
	    
	    axeTouchTexture = org.andengine.opengl.c.a.a.b.a(touchAtlas, activity, "touch_zone/cc_axe.png");
	    flipflapTouchTexture = org.andengine.opengl.c.a.a.b.a(touchAtlas, activity, "touch_zone/cc_flipflap_molette.png");
	    
	    prismAxeTouchTexture = org.andengine.opengl.c.a.a.b.a(touchAtlas, activity, "touch_zone/prism_axe.png");
	    prismPowerTouchTexture = org.andengine.opengl.c.a.a.b.a(touchAtlas, activity, "touch_zone/prism_power.png");
	    
	    supportTouchTexture = org.andengine.opengl.c.a.a.b.a(touchAtlas, activity, "touch_zone/support_ccprism.png");
	
	    try {
			
	    	atlas.a(new org.andengine.opengl.c.a.b.a.a_2(0, 0, 1));
	    	
		} catch (org.andengine.opengl.c.a.b.a.f e) {
			
			e.printStackTrace();
		}
			
	    atlas.f();
		 
		resourcesContext.h().a(atlas);
	    
	    try {
		    	
	    	touchAtlas.a(new org.andengine.opengl.c.a.b.a.a_2(0, 0, 1));
		    	
		} catch (org.andengine.opengl.c.a.b.a.f e) {
				e.printStackTrace();
		}
			
		touchAtlas.f();
			 
		resourcesContext.h().a(touchAtlas);
		
	    //SOUNDS
	    try {
			flipflapSound = org.andengine.a.c.b.a(this.resourcesContext.j(), activity, "flipflap_cc.mp3");
			rotationSound = org.andengine.a.c.b.a(this.resourcesContext.j(), activity, "rotation_cc.wav");   	 		     
		    supportSound = org.andengine.a.c.b.a(this.resourcesContext.j(), activity, "support_cc.mp3");
		    prismSound = org.andengine.a.c.b.a(this.resourcesContext.j(), activity, "prism_inc.mp3");
				   
		} catch (IOException e) {
			Log.e("SupportCCPrisme", "Erreur creation du son");
		}		
	}

	/**
	 * active is true only for these calls, so listener callbacks made meanwhile pass its active
	 * check. It ends false whatever it was before.
	 */
	public void syncPrismsFromSettings() {
		this.active = true;
		if (VX55Settings.getInstance(null).isPrism()) {
			if (!this.rightSide) {
				this.prismSprite.applyValue(VX55Settings.getInstance(null).getPrismAxisLeft(), true, false, true, 0);
				// At an axis of exactly 90 or 270 the base goes in negated, matching the
				// listener's swap of 90 and 270. Axis 90 with base 2 sets the molette to -2, which
				// the listener shows as 90 with power 2.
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
	 * When active, both dials first get 0 with the second flag true, then the settings values are
	 * applied as in syncPrismsFromSettings.
	 */
	public void resetPrism() {
		if (VX55Settings.getInstance(null).isPrism()) {
			if (!this.rightSide) {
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
		
		// Matches applyState's state 1: support at ±120, unarmed, unchanged, not inverted.
		state = 1;
		if (rightSide){
			supportSprite.k(120);
			// Uses offset before it is reassigned to ±63 just below.
			rotatingPart.k(-123+offset+baseSprite.p());
			offset = -63;
		} else {
			supportSprite.k(-120);
			rotatingPart.k(+123+offset+baseSprite.p());
			offset = 63;
		}
		
		valueText.e(false);
		polarText.e(false);
		directionText.e(false);
				
		armed = false;
		
		changed = false;
		
		rotatingPart.k(offset);
				
		if(VX55Settings.getInstance(null).isPositiveCyl()) {									
			ring2Lit.e(false);
			ring1Lit.e(true);			
			
			ring2.e(false);
			ring1.e(false);
		}
		else{
			ring2.e(false);
			ring1.e(true);
			
			ring2Lit.e(false);
			ring1Lit.e(false);			
		}
		
		inverted = false;
		
		// Sent unconditionally, whatever the partner's state.
		dashboard.sendCrossCylinderState(rightSide,inverted,changed,armed,true,(byte)leftSelector.getValue(),(byte)rightSelector.getValue());
	}

	public void updateRotation() {
		rotatingPart.k(offset+baseSprite.p());
	}

	/**
	 * Exactly one of the four rings gets true. The positive-cylinder setting picks the lit pair or
	 * the plain pair, and inverted picks ring2 over ring1.
	 */
	public void updateRingVisibility() {
		if (VX55Settings.getInstance(null).isPositiveCyl()) {									
			ring1Lit.e(!inverted);		
			ring2Lit.e(inverted);			
		
			ring1.e(false);
			ring2.e(false);
		}
		else{
			ring1.e(!inverted);
			ring2.e(inverted);
		
			ring1Lit.e(false);
			ring2Lit.e(false);			
		}
	}

}
