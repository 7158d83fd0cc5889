/*
 * Handles each move of the controller's axis, sphere wheel and cylinder indicators. With a device,
 * the branch for the moved indicator adjusts the command value, animates zones and sprites, and
 * may restore the old value and post a warning toast. Then, for wheels with limits, the value is
 * scaled and sent to controller.device only for user moves with limitReached clear, and angleText
 * is refreshed. In reversed notation, a cylinder command also sends a sphere offset.
 */
package com.zalrovio.widget.control;

import android.util.Log;

import com.zalrovio.eyetest.VX55ManFragment;
import com.zalrovio.eyetest.VX55Settings;
import org.andengine.audio.sound.Sound;
import org.andengine.entity.modifier.RotationModifier;

/**
 * Wheel move listener of a WheelController.
 */
class WheelMoveListener
	implements MoveListener
{
	/**
	 * Set when the sphere command was clamped to a limit; while set, nothing is sent. It is reset
	 * only when a device exists, otherwise the last value stays.
	 */
	boolean limitReached;
	final WheelController controller;
	/**
	 * Whole-number projection of sphere plus cylinder plus addition from the last reversed
	 * cylinder move; it is 0 until then.
	 */
	float projectedSphere;

	WheelMoveListener(final WheelController controller)
	{
		super();
		this.controller = controller;
		this.projectedSphere = 0.0f;
	}

	@Override
	public void onMove(RotactorControl wheelControl, float oldValue, float newValue, boolean userAction, boolean continuous, float delta)
	{
		final VX55Settings settings = VX55Settings.getInstance(null);
		final boolean isBinocular = settings.isBinocular();
		float fCmdVal = newValue;
		// This is +1 on the left and -1 on the right; it mirrors rotations between the eyes.
		final float fFacing = controller.leftSide ? 1.0f : -1.0f;

		// Without a device there is no per-wheel handling and the raw newValue is used.
		if(controller.device != null)
		{
			// Cleared on every move with a device, so only a clamp in this call stops the send
			// below.
			limitReached = false;

				if (wheelControl == controller.axisIndicator)
				{
					if (isBinocular && !continuous && userAction)
						controller.activity.runOnUiThread(new BinocularWarningToast(this));
					controller.prismZone.setRotation(controller.axisIndicator.getRotation()+90.0f);
					controller.ccPrism.updateRotation();
					// Whatever isAxistep returns, a reversed controller shifts the axis by 90 and
					// wraps once: 120 becomes 210, then 30, and the negation below sends -30.
					if (!VX55Settings.getInstance(null).isAxistep() && controller.reversed)
					{
						fCmdVal += 90.0f;
						if (fCmdVal >= 180.0f)
							fCmdVal -= 180.0f;
					}
					else if (controller.reversed) {
						fCmdVal += 90.0f;
						if (fCmdVal >= 180.0f)
							fCmdVal -= 180.0f;
					}
					// The axis is sent negated
					fCmdVal = fCmdVal * -1.0f;
				}
				else if (wheelControl == controller.wheelIndicator)
				{
					// Near vision adds the addition: 2.00 with newValue -1.00 gives 1.00.
					if (settings.getFragment().isNearVision())
						fCmdVal = controller.additionValue.getValue() + newValue;
					// Reversed notation sends sphere plus cylinder: -1.00 with cylinder -0.50
					// gives -1.50.
					if (controller.reversed)
						fCmdVal += controller.cylinderIndicator.getValue();
					limitReached = false;
					// Either clamp sets limitReached, so with a max of 20, a command of 20.5
					// becomes 20 and is not sent.
					if (fCmdVal > wheelControl.getLimits().getMax())
					{
						limitReached = true;
						fCmdVal = wheelControl.getLimits().getMax();
					}
					if (fCmdVal < wheelControl.getLimits().getMin())
					{
						fCmdVal = wheelControl.getLimits().getMin();
						limitReached = true;
					}
					if (limitReached)
					{
						float numberZoneRotation = 0;
						// Steps of 30 with a dead band: oldValue in [-1,2) gives 0. On the left
						// side, -4 gives 30, -7 gives 60 and 4 gives -30.
						if(((-oldValue > 1.0f)&&(controller.leftSide))||((oldValue < -1.0f)&&(!controller.leftSide)))
							numberZoneRotation = fFacing*(30*((int)((-oldValue-1.25)/3.0)+1));
						else if(((-oldValue <= -2.0f)&&(controller.leftSide))||((oldValue >= 2.0f)&&(!controller.leftSide)))
							numberZoneRotation= fFacing*(30*((int)((-oldValue+2.0f)/3.0f-1.0f)));
						// The right side flips the sign, so oldValue -4 gives -30 there. The int
						// cast truncates toward zero, so oldValue from 2 up to under 5 all give
						// -30. The rotation is set at once here, not animated.
						controller.wheelNumberZone.setRotation(numberZoneRotation);
						// Put the wheel back to its previous value
						controller.wheelIndicator.applyValue(oldValue, false,  true, false, 0.0f);
						controller.activity.runOnUiThread(new CylinderMoveWarningToast(this));
					}
					else
					{
						float numberZoneRotation = 0;
						// Same stepping as above, but applied to the new value newValue.
						if(((-newValue > 1.0f)&&(controller.leftSide))||((newValue < -1.0f)&&(!controller.leftSide)))
							numberZoneRotation = (30*((int)((-newValue-1.25)/3.0)+1))*fFacing;
						else if(((-newValue <= -2.0f)&&(controller.leftSide))||((newValue >= 2.0f)&&(!controller.leftSide)))
							numberZoneRotation= (30*((int)((-newValue+2.0f)/3.0f-1.0f)))*fFacing;
						controller.wheelNumberZone.registerEntityModifier(new RotationModifier(0.2f,controller.wheelNumberZone.getRotation(),numberZoneRotation));
						// About 130.9 degrees per unit (4 × 360 / 11), from a base of 0 on the
						// left or 180 on the right. On the left, 0 to 0.25 turns from 0 to about
						// -32.7 over 0.2 seconds.
						controller.sphereWheelSprite.registerEntityModifier(new RotationModifier(0.2f, (controller.leftSide ? 0 : 180)+4.0f*(-1.0f*fFacing*oldValue*360.0f/11.0f),(controller.leftSide ? 0 : 180)+4.0f*(fFacing*-1.0f*newValue*360.0f/11.0f)));
						// In binocular mode the other eye's sphere follows
						if((!continuous)&&(isBinocular))
						{
							// Here delta is a value step added to the other eye's current
							// sphere.
							if(controller.leftSide)
								VX55ManFragment.rightWheel.wheelIndicator.applyValue(VX55ManFragment.rightWheel.wheelIndicator.getValue() + delta , true, userAction, true, delta);
							else
								VX55ManFragment.leftWheel.wheelIndicator.applyValue(VX55ManFragment.leftWheel.wheelIndicator.getValue() + delta , true, userAction, true, delta);
						}
					}
				}
				else if (wheelControl == controller.cylinderIndicator)
				{
					boolean outOfLimit = false;
					if (controller.reversed)
					{
						// The cast truncates toward zero: 20.25 counts as 20 and passes a max of
						// 20.
						projectedSphere = (int)(controller.wheelIndicator.getValue() + newValue + controller.additionValue.getValue());
						if (projectedSphere > controller.wheelIndicator.getLimits().getMax())
						{
							outOfLimit = true;
							// The command becomes oldValue and limitReached stays clear, so a user
							// move resends the current cylinder.
							fCmdVal = oldValue;
						}
						if (projectedSphere < controller.wheelIndicator.getLimits().getMin())
						{
							outOfLimit = true;
							fCmdVal = oldValue;
						}
					}

					if (outOfLimit)
					{
						// Put the wheel back to its previous value
						controller.cylinderIndicator.applyValue(oldValue, false,  true, false, 0.0f);
						controller.activity.runOnUiThread(new SphereMoveWarningToast(this));
					}
					else
					{
						// 40 per unit: newValue -0.5 gives -20.
						float cylinderRotation =10.0f*newValue*4.0f;
						// All three cylinder zones animate to this same target over 0.2 seconds.
						controller.cylinderMinusZone.registerEntityModifier(new RotationModifier(0.2f,controller.cylinderMinusZone.getRotation(),cylinderRotation));
						controller.cylinderPlusZone.registerEntityModifier(new RotationModifier(0.2f,controller.cylinderPlusZone.getRotation(),cylinderRotation));
						controller.cylinderNumberZone.registerEntityModifier(new RotationModifier(0.2f,controller.cylinderNumberZone.getRotation(),cylinderRotation));

						if((!continuous)&&(isBinocular))
						{
							if(userAction)
							{
								if(controller.leftSide)
								{
									controller.activity.runOnUiThread(new CylinderBinocularWarningToast(this));
								}
								else
								{
									controller.activity.runOnUiThread(new CylinderBinocularWarningToast(this));
								}
							}
						}
					}
					// Reversed cylinders are sent negated, the restored oldValue included.
					if (controller.reversed)
						fCmdVal *= -1.0f;
				}
			}

		// A wheel without limits gets no command and no text update.
		if(wheelControl.getLimits() != null)
		{
			if (wheelControl == controller.axisIndicator)
			{
				if (!VX55Settings.getInstance(null).isAxistep())
				{
					// Without axis steps, the axis command passes through roundToStep with 5.0
					// before scaling.
					fCmdVal = (float) controller.roundToStep(fCmdVal, 5.0);
					Log.i("DEBUG1", "fCmdVal : "+ Float.toString(fCmdVal));
				}
			}

			// Scale value to a command value
			final int iCmdVal = (int)(wheelControl.getLimits().getScale() * fCmdVal);
			// Send only on move and when no limit is reached
			if((userAction)&&(!limitReached))
			{
				// The sphere offset goes out first and stays in pendingOffset. fCmdVal is already
				// negated here: sphere -2.00, cylinder 0.75, addition 0 and scale 100 give (-2.00
				// + 0.75) × 100 = -125.
				if((wheelControl == controller.cylinderIndicator)&&(controller.reversed)) {
					int wheelOffset = (int) ((controller.wheelIndicator.getValue() - fCmdVal + controller.additionValue.getValue())
							* controller.wheelIndicator.getLimits().getScale());
					controller.pendingOffset = wheelOffset;
					controller.device.sendValue(controller.wheelIndicator.getLimits(), wheelOffset, wheelOffset, controller.wheelIndicator.getEye());
				}
				// iCmdVal was truncated by its int cast: with scale 100, 0.257 gives 25.
				controller.device.sendValue(wheelControl.getLimits(), iCmdVal, iCmdVal, wheelControl.getEye());
			}
			// Show the current values
			if (VX55Settings.getInstance(null).isAxistep())
			{
				// In reversed mode, sphere 1.5, cylinder -0.75 and axis 5 show as +01.50  -0.75
				// 005; otherwise the cylinder is shown negated. String.format follows the default
				// locale's decimal separator.
				if (controller.reversed)
					controller.angleText.setText(String.format("%+06.2f  %+05.2f  %03.0f", controller.wheelIndicator.getValue(), controller.cylinderIndicator.getValue(), controller.axisIndicator.getValue()));
				else
					controller.angleText.setText(String.format("%+06.2f  %+05.2f  %03.0f", controller.wheelIndicator.getValue(), controller.cylinderIndicator.getValue()*-1.0f, controller.axisIndicator.getValue()));
			}
			else
			{
				// The shown axis goes through the same roundToStep call as the command.
				float axis = (float) controller.roundToStep(controller.axisIndicator.getValue(), 5.0);
				if (controller.reversed)
					controller.angleText.setText(String.format("%+06.2f  %+05.2f  %03.0f", controller.wheelIndicator.getValue(), controller.cylinderIndicator.getValue(), axis));
				else
					controller.angleText.setText(String.format("%+06.2f  %+05.2f  %03.0f", controller.wheelIndicator.getValue(), controller.cylinderIndicator.getValue()*-1.0f, axis));
			}
		}

		final Sound linkedBody;
		if((linkedBody=wheelControl.getSound()) != null)
		{
			// This runs only on release of a direct, not continuous, move.
			if((!userAction)&&(!continuous))
			{
				// The sound is stopped first, so each qualifying move restarts it.
				linkedBody.stop();
				linkedBody.play();
			}
		}
	}
}
