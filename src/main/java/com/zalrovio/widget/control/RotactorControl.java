/*
 * Turns an AndEngine sprite into a rotary dial whose rotation angle and float value stay linked:
 * each of the divisions covers stepAngle degrees and is worth rangeScale value units. Touch input
 * flows through onAreaTouched, which blocks turning for a while after device-side changes, anchors
 * a drag on touch down, turns drag travel into a snapped, clamped value on move, and on release
 * either steps by a tap or settles onto a snap point. applyValue sets the value from code. Both
 * paths report through notifyListener, whose notifiedValue is the baseline for every delta given
 * to the MoveListener.
 */
package com.zalrovio.widget.control;

import android.content.Context;
import android.util.Log;
import com.zalrovio.eyetest.BluetoothLink;
import com.zalrovio.eyetest.Eye;
import com.zalrovio.eyetest.ScaleRange;
import com.zalrovio.eyetest.VX55Settings;
import org.andengine.audio.sound.Sound;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class RotactorControl extends BlendedSprite {
	float baseScale = 1f;
	
	/**
	 * Number of steps in a full turn; stepAngle is 360 divided by it, so 36 divisions give 10
	 * degrees per step.
	 */
	int divisions;
	
	float stepAngle;
	
	/**
	 * 0 measures the drag as an angle swept around the rotation pivot; 1, the constructor default,
	 * maps vertical finger travel to degrees. Any other value leaves the angle at downAngle during
	 * a drag.
	 */
	int dragMode;
	
	private float value;
	
	/**
	 * Anchor of the current drag, set on touch down and moved whenever the drag is re-anchored;
	 * diff is always measured from here and added to downAngle.
	 */
	float downX;
	float downY;
	float downAngle;
	
	/**
	 * In drag mode 0, touches no farther than this from the pivot start no drag; for a tap with
	 * release action 2 it is the dead band around the horizontal centre.
	 */
	float tolerance = 0;
	
	protected MoveListener listener;

	float sensitivity;
	
	/**
	 * Value at the last notifyListener call, whether or not the listener was told; each delta sent
	 * is the current value minus this.
	 */
	private float notifiedValue;
	
	boolean pressed;
	
	Sound snapSound;
	
	private String label;
	
	private ScaleRange limits;
	/**
	 * Value units per step, taken from the limits' increment: angle = value * stepAngle /
	 * rangeScale, and the reverse on the way back.
	 */
	float rangeScale;
	
	private boolean notifyOnUp;
	
	BluetoothLink device;
	private Eye eye;
	
	boolean snapEnabled;
	float snapPeriod;
	float snapTolerance;
	
	boolean wrap;
	
	Sound sound;
 
	Sprite backgroundSprite;
	
	boolean reversed;
	
	/**
	 * 0 turns tap stepping off; 1 steps forward one step, 2 steps by side of the horizontal
	 * centre, 3 steps by which side of getY the tap lands.
	 */
	int releaseAction;
	
	/**
	 * Value at the latest touch down, recorded even while turning is blocked, so release reports
	 * only a real change.
	 */
	private float valueAtDown;
	
	public RotactorControl(final int divisions, final float pX, final float pY,
			final ITextureRegion pTextureRegion, final VertexBufferObjectManager vertexBufferObjectManager, ScaleRange limits, Context context, Eye eye, String label) {
		
		super(pX, pY, pTextureRegion, vertexBufferObjectManager);
		
		this.label = label;
		this.divisions = divisions;
		
		this.stepAngle = 360f / this.divisions;
		
		dragMode = 1;
		this.wrap = false;
		
		setLimits(limits);
		
		device = BluetoothLink.getInstance(context);
		
		// rangeScale and the starting value come from the limits only when limits are given;
		// otherwise both keep their field defaults.
		if(this.getLimits() != null) {
			this.rangeScale = limits.getIncrement();
			this.value = limits.getInitialValue();
		}
		
		setEye(eye);
		
		pressed = false;
		reversed = false;
		releaseAction = 0;
		
		sensitivity = 1;
	}
	
	/**
	 * Stores the value and rotates the sprite to match without snapping: with stepAngle 10 and
	 * rangeScale 0.25, a value of 1.0 gives 40 degrees, or -40 when reversed. It clears pressed,
	 * so later move events are ignored until the next touch down, and tells the listener only if
	 * publish is set.
	 */
	public void applyValue(float value, boolean publish, boolean userAction, boolean continuous, float delta) {
		this.value = value;	
		
		if(limits != null) {
			float[] result = getLimits().clampToRange(this.value);
			
			if(result[0] == 0) {
				value = result[1];
			}
		}
		
		float newAngle = this.value * stepAngle / rangeScale;
		
		if(isReversed()) {
			newAngle *= -1;
		}
		
		setRotation(newAngle);
	
		pressed = false;
		
		Log.d("AERotactor", "Set " + label + " : " + Float.toString(getRotation()) + " / " + Float.toString(snapToStep(getRotation())) + " / " + Float.toString(this.value) + "/" + Float.toString(delta));
		
		notifyListener(publish, userAction, continuous, delta);
	}
	
	public void setReleaseAction(int action) {
		this.releaseAction = action;
	}
	
	public void setEye(Eye eye) {
		this.eye = eye;
	}
	
	public void setLimits(ScaleRange limits) {
		this.limits = limits;
	}
	
	public void setListener(MoveListener listener) {
		this.listener = listener;
	}
	
	public void setSnapSound(Sound snapSound) {
		this.snapSound = snapSound;
	}
	
	public void setBackgroundSprite(Sprite backgroundSprite) {
		this.backgroundSprite = backgroundSprite;
	}
	
	public void setNotifyOnUp(boolean notifyOnUp) {
		this.notifyOnUp = notifyOnUp;
	}
	
	/**
	 * Hands the listener the previous notifiedValue and the current value, but moves notifiedValue
	 * forward even when notify is false, so a silent update resets the baseline for the next
	 * delta.
	 */
	protected void notifyListener(boolean notify, boolean userAction, boolean contFlag, float delta) 
	{           
		if (listener != null && notify) 
		{
			listener.onMove(this, notifiedValue, value, userAction, contFlag, delta);
			Log.d("AERotactor", "Notify " + label + " : " + Float.toString(value) + "/" + Float.toString(this.notifiedValue));
		}   	
		notifiedValue = value;
	}
	
	public boolean isPressed() {
		return pressed;
	}
	
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		
		Boolean turnAllowed = true;
		long timeDiff;
		
		// Each event reads the device link's last change times to gate turning by label: the two
		// Cyl labels wait 1300 ms after a change, the two Axis labels 600 ms, and the four Prism
		// labels the device's own period. A touch 1000 ms after a Cyl change is refused; labels
		// not listed are never blocked.
		long lastCylChangeTime = device.getLastCylChangeTime();
		long lastAxisChangeTime = device.getLastAxisChangeTime();
		long lastPrismChangeTime = device.getLastPrismChangeTime();
		long prismChangePeriod = device.getPrismChangePeriod();
		
		// Ignore turning for a while after a recent cylinder, axis or prism change
		if(label.equals("CylIndicR") || label.equals("CylIndicL")) {
			timeDiff = System.currentTimeMillis() - lastCylChangeTime;
			
			if(timeDiff >= 1300) {
				turnAllowed = true;
			} else {
				turnAllowed = false;
			}
		}
		
		if(label.equals("AxisIndicR") || label.equals("AxisIndicL")) {
			timeDiff = System.currentTimeMillis() - lastAxisChangeTime;
			
			if(timeDiff >= 600) {
				turnAllowed = true;
			} else {
				turnAllowed = false;
			}
		}
		
		if(label.equals("PrismMoletteR") || label.equals("PrismMoletteL") || label.equals("PrismBgR") || label.equals("PrismBgL")) {
			timeDiff = System.currentTimeMillis() - lastPrismChangeTime;
			
			if(timeDiff >= prismChangePeriod) {
				turnAllowed = true;
			} else {
				turnAllowed = false;
			}
		}
		
		// When turning is blocked only valueAtDown is recorded; the event is still consumed, as
		// the method returns true for every event.
		if(turnAllowed) {
		
			// Remember the value at touch down
			if(pSceneTouchEvent.isActionDown()) {
				this.valueAtDown = this.getValue();
			}
			
			// First remember the point where your touch went down.
			if(pSceneTouchEvent.isActionDown()) 
			{
				// A down while already pressed clears pressed instead of starting a drag, so moves
				// are ignored until the next down.
				if(pressed == false)
				{
					// The rotation centre is stored as fractions of the size, so it is scaled and
					// converted to scene coordinates to compare with touch positions.
					float pivotX = convertLocalCoordinatesToSceneCoordinates(getRotationCenterX() * getWidth(), getRotationCenterY() * getHeight())[0];
					float pivotY = convertLocalCoordinatesToSceneCoordinates(getRotationCenterX() * getWidth(), getRotationCenterY() * getHeight())[1];
				
					
					float dx = pSceneTouchEvent.getX() - pivotX;
					float dy = pSceneTouchEvent.getY() - pivotY;
					
					float distance = (float)Math.sqrt(dx*dx + dy*dy);
	
					// Mode 0 starts a drag only outside the tolerance radius; mode 1 starts one
					// anywhere on the sprite.
					if(dragMode == 0 && distance > tolerance) {
						downX = pSceneTouchEvent.getX();
						downY = pSceneTouchEvent.getY();
			
						// Remember where we started
						downAngle = getRotation();
			
						// GRAY OUT
						setColor(0.5f, 0.5f, 0.5f);
						
						if(backgroundSprite != null) {
							backgroundSprite.setColor(0.5f, 0.5f, 0.5f);
						}
			
						Log.d("AERotactor", label + " : " + "ActionDown");
			
						pressed = true;
			
					} else if (dragMode == 1) {
						downX = pSceneTouchEvent.getX();
						downY = pSceneTouchEvent.getY();
			
						// Remember where we started
						downAngle = getRotation();
			
						// GRAY OUT
						setColor(0.5f, 0.5f, 0.5f);
						
						if(backgroundSprite != null) {
							backgroundSprite.setColor(0.5f, 0.5f, 0.5f);
						}
			
						Log.d("AERotactor", label + " : " + "ActionDown");
			
						pressed = true;
					}
				} else {
					pressed = false;
				}
			}
	
			// If the touch is moving then let's move this label along with it.
			else if(pSceneTouchEvent.isActionMove()) 
			{
				// Proceed only if something has been touched earlier
				if(pressed == true)
				{
					float diff = 0;
					
					switch(dragMode) {
					case 0:
						float pivotX = convertLocalCoordinatesToSceneCoordinates(getRotationCenterX() * getWidth(), getRotationCenterY() * getHeight())[0];
						float pivotY = convertLocalCoordinatesToSceneCoordinates(getRotationCenterX() * getWidth(), getRotationCenterY() * getHeight())[1];
						
						float x1 = downX;
						float y1 = downY;
						float x2 = pSceneTouchEvent.getX();
						float y2 = pSceneTouchEvent.getY();
						
						float dx1 = x1 - pivotX;
						float dy1 = y1 - pivotY;
						
						float dx2 = x2 - pivotX;
						float dy2 = y2 - pivotY;
						
						float dist1 = (float)Math.sqrt(dx1*dx1 + dy1*dy1);
						float dist2 = (float)Math.sqrt(dx2*dx2 + dy2*dy2);
				
						// Signed angle between the anchor and current vectors from the pivot: acos
						// of the normalised dot product gives its size, the cross product's sign
						// its direction. A touch on the pivot divides by zero, giving NaN, which
						// counts as no turn.
						float cross = dx2*dy1 - dy2*dx1;
						float dot = dx1*dx2 + dy1*dy2;
				
						diff = (Math.signum(cross)*((float)Math.toDegrees(Math.acos(dot / (dist1 * dist2)))));
						
						if(Float.isNaN(diff)) {
							diff = 0;
						}
				
						// Keep it in reason
						if((diff > 90) || (diff < -90)) {
							// A sweep past 90 degrees either way re-anchors at the current touch
							// and rotation and drops this step, keeping each measured sweep small.
							downX = pSceneTouchEvent.getX();
							downY = pSceneTouchEvent.getY();
						
							// Remember where we started
							downAngle = getRotation();				
							diff = 0;
						}
						
						diff *= sensitivity;
						break;
						
					case 1:
						// Vertical travel at 4 pixels per degree: dragging 40 pixels down adds 10
						// degrees, one step when stepAngle is 10.
						diff = (pSceneTouchEvent.getY() - downY) / 4f;
						diff *= sensitivity;
						break;
						
					default:
						break;
					}
					
					float newAngle = downAngle + diff;
					
					if(newAngle < 0) {
						newAngle = -(-newAngle);
					}
					
					if(wrap) {
						newAngle = normalizeAngle(newAngle);
					}
					
					// The value follows the snapped angle while the sprite shows the unsnapped
					// newAngle, so the dial turns smoothly but the value moves in whole steps.
					float snappedAngle = snapToStep(newAngle);
					
					if(wrap) {
						snappedAngle = normalizeAngle(snappedAngle);
					}
					
					float newValue = snappedAngle / stepAngle * rangeScale;
					
					if(isReversed()) {
						newValue *= -1;
					}
					
					if(limits != null) {
						float[] result = getLimits().clampToRange(newValue);
						
						// result[0] of 0 marks an out-of-range value and result[1] the one to use;
						// the dial is set to that value's angle and the drag re-anchored there, so
						// further travel starts from the limit.
						if(result[0] == 0) {
							Log.d("AERotactor", "Force Moving " + label + " : Value : " + Float.toString(newValue) + " modified. Soft used " + Float.toString(result[1]));
							
							newAngle = result[1] * stepAngle / rangeScale;
							
							if(isReversed()) {
								newAngle *= -1;
							}
							
							newValue = result[1];
							
							downAngle = newAngle;
							
							downX = pSceneTouchEvent.getX();
							downY = pSceneTouchEvent.getY();
						}
					}
					
					value = newValue;
					
					if(pressed) {
						setRotation(newAngle);
					}
					// Moves report as non-user, non-continuous, with the change since the last
					// notification as delta.
					if(value != notifiedValue){
						notifyListener(true, false, false, value - notifiedValue);
					}
				}
			}
	
			// When touched is lifted.
			else if (pSceneTouchEvent.isActionUp()) 
			{	
				setColor(1f, 1f, 1f);
				
				if(backgroundSprite != null) {
					backgroundSprite.setColor(1f, 1f, 1f);
				}
	
				// With snapping off, any change since touch down is reported once more on release
				// as a user action.
				if(value != valueAtDown) {
					if(!snapEnabled) {	
						notifyListener(true, true, false, value - notifiedValue);
					}
				}
	
				if(pressed == true)
				{
					// A release within 5 pixels of the anchor is a tap; a longer drag, or
					// releaseAction 0, takes the settling branch below.
					float touchDiff = (float) Math.sqrt(Math.pow(downX - pSceneTouchEvent.getX(), 2) + Math.pow(downY - pSceneTouchEvent.getY(), 2));
					Log.d("AERotactor", label + " : " + "ActionUp");
					pressed = false;
					
					// Release action happens only when touchDiff < threshold
					if(touchDiff < 5 && releaseAction != 0) {
						float dir = 0;
						
						if(releaseAction == 1) {
							dir = 1;
						} else if(releaseAction == 2) {
							// A tap left or right of the centre, beyond tolerance, moves five
							// steps, or one when the isAxistep setting is on; inside the band dir
							// stays 0.
							if (!VX55Settings.getInstance(null).isAxistep()){	
								float cX = convertLocalCoordinatesToSceneCoordinates((int)(getWidth() * 0.5),(int)(getWidth() * 0.5))[0];
								
								if(pSceneTouchEvent.getX() < cX - tolerance) {
									dir = -5;
								} else if(pSceneTouchEvent.getX() > cX + tolerance) {
									dir = 5;
								}
							}
							else{
								float cX = convertLocalCoordinatesToSceneCoordinates((int)(getWidth() * 0.5),(int)(getWidth() * 0.5))[0];
								
								if(pSceneTouchEvent.getX() < cX - tolerance) {
									dir = -1;
								} else if(pSceneTouchEvent.getX() > cX + tolerance) {
									dir = 1;
								}
							}
							
						} else if(releaseAction == 3) {
							
							if(pSceneTouchEvent.getY() < getY()) {
								dir = -1;
							} else {
								dir = 1;
							}
						}
						
						float origAngle = this.getRotation();
						// The int cast truncates before snapping: 47.5 plus one 10-degree step
						// gives 57, which snaps to 60.
						float angle = (int)(origAngle + dir * stepAngle);
						
						if(wrap) {
							angle = normalizeAngle(angle);
						}
						
						float snappedAngle = snapToStep(angle);
						
						if(wrap) {
							snappedAngle = normalizeAngle(snappedAngle);
						}
						
						float newValue = snappedAngle / stepAngle * rangeScale;
						
						if(isReversed()) {
							newValue *= -1;
						}
						
						if(limits != null) {
							float[] result = getLimits().clampToRange(newValue);
							
							if(result[0] == 0) {
								Log.d("AERotactor", "Force action up " + label + " : Value : " + Float.toString(newValue) + " modified. Soft used " + Float.toString(result[1]));
								
								angle = result[1] * stepAngle / rangeScale;
								
								if(isReversed()) {
									angle *= -1;
								}
								
								newValue = result[1];
								
								downAngle = angle;
								
								downX = pSceneTouchEvent.getX();
								downY = pSceneTouchEvent.getY();
							}
						}
						
						value = newValue;
						
						getRotation();
						setRotation(wrap ? normalizeAngle(angle) : angle);							
						                        	
						if(value != notifiedValue) {
							// Taps report as user actions with the continuous flag set.
							notifyListener(true, true, true, value - notifiedValue);
						}
						
					} else {
						
						// Settles on the nearest step and then, if within snapTolerance of a
						// multiple of snapPeriod, on that multiple; only in that case is the value
						// recomputed from the angle.
						float origAngle = getRotation();
						float snapAngle = snapToStep(getRotation());
					
						if(isNearSnap(snapAngle)) {
							snapAngle = snapToNearest(snapAngle);
							
							if(wrap) {
								snapAngle = normalizeAngle(snapAngle);
							}
							
							this.value = snapAngle / stepAngle * rangeScale;
							
							if(value != notifiedValue) {
								// The sound plays only when the settled value differs from the
								// last notified one.
								snapSound.play();
							}
						}
											
						if(notifyOnUp) {
							notifyListener(true, true, false, value - notifiedValue);
						}
												
						// Animates over 0.05 s from the current rotation to snapAngle instead of
						// jumping there.
						registerEntityModifier(new RotationModifier(0.05f, origAngle, snapAngle));
					}
				}
			}
		} else {
			if(pSceneTouchEvent.isActionDown()) {
				this.valueAtDown = this.getValue();
			}
		}
	return true;
	}
	
	public void setTolerance(float length) {
		this.tolerance = length;
	}
	
	public float getValue() {
		return value;
	}
	
	public void setSensitivity(float sensitivity) {
		this.sensitivity = sensitivity;
	}
	
	public void setDragMode(int mode) {
		this.dragMode = mode;
	}
	
	public void setSound(Sound sound) {
		this.sound = sound;
	}
	
	public void setSnapEnabled(boolean flag) {
		this.snapEnabled = flag;
	}
	
	public void setSnapPeriod(float period) {
		this.snapPeriod = period;
	}

	public void setReversed(boolean flag) {
		reversed = flag;
	}
	
	public boolean isReversed() {
		return reversed;
	}
	
	public Sound getSound() {
		return this.sound;
	}

	public void setSnapTolerance(float snapTolerance) {
		this.snapTolerance = snapTolerance;
	}
	
	public void setWrap(boolean flag) {
		this.wrap = flag;
	}

    /**
     * Brings an angle into 0 up to but not including 360 by whole turns: -30 gives 330 and 725
     * gives 5.
     */
    float normalizeAngle(float angle) {
        while(angle >= 360) {
        	angle-=360;
        }
        
        while(angle < 0) {
        	angle+=360;
        }
        
        return angle;
    }

	public ScaleRange getLimits() {
		return limits;
	}
	
	/**
	 * Rounds half away from zero to a multiple of stepAngle: with 10-degree steps, 14 gives
	 * (int)(1.9) = 1, so 10, and -16 gives (int)(-2.1) = -2, so -20.
	 */
	float snapToStep(float number) {
		return (((int)((number < 0 ? -1 : 1) * .5 + number / stepAngle)) * stepAngle);
	}
	
	public Eye getEye() {
		return this.eye;
	}
	
    /**
     * True when the remainder by snapPeriod lies within snapTolerance of either end: with period
     * 90 and tolerance 5, 93 (remainder 3) and 87 (remainder 87, above 85) are near, 80 is not.
     */
    boolean isNearSnap(float number) {     	 
    	if(snapEnabled) {
    		if(number % snapPeriod < snapTolerance) {
    			return true;
    		} else {
    			if (number % snapPeriod > snapPeriod - snapTolerance) {
    				return true;
    			}
    		}
    	} 

    	return false;
    }
    
    /**
     * Moves a near value onto that multiple: with period 90 and tolerance 5, 93 goes down to 90
     * and 87 up to 90; far values and disabled snapping return the input.
     */
    float snapToNearest(float number) {
    	float result = number;
    	
    	if(snapEnabled) {
    		if(number % snapPeriod < snapTolerance) {
    			result = ((int)(number / snapPeriod)) * snapPeriod;
    		} else {
    			if (number % snapPeriod > snapPeriod - snapTolerance) {
    				result = (((int)(number / snapPeriod)) + 1) * snapPeriod;
    			}
    		}
    	} 

    	return result;
    }
}
