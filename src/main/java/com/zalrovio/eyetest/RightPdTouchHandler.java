/*
 * Turns vertical drags on the PD handle into a pupillary distance value. Unless half PD is set,
 * the value is mirrored to the other eye. While the finger moves, it updates the PD labels, the
 * wheel axis bars and the center indicator. Only release sends the step count to the device: to
 * the left eye in half PD mode and to both eyes otherwise. Every phase is ignored until the
 * device's hold delay has passed since its last PD send.
 */
package com.zalrovio.eyetest;

import android.util.Log;
import com.zalrovio.widget.control.BlendedSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

//---------------------------------------------------------------
class RightPdTouchHandler extends BlendedSprite {
    final VX55ManFragment fragment;
    
    RightPdTouchHandler(VX55ManFragment fragment, float x, float y, ITextureRegion pTextureRegion, VertexBufferObjectManager vbo) {
        super(x, y, pTextureRegion, vbo);
        this.fragment = fragment;
    }
    
    /**
     * Drag anchor: the Y of the down event and the left PD value at that moment, so each move sets
     * the value from the whole drag.
     */
    float startTouch;
    float startValue;
    float delta;
    
    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, float touchX, float touchY) {
        long holdDelay;
        long lastPdSendTime;
        
        // Read on every event so each phase tests the current delay window.
        holdDelay = fragment.device.getHoldDelay();
        lastPdSendTime = fragment.device.getLastPdSendTime();
        // Press trigger
        if (touchEvent.isActionDown() && ((System.currentTimeMillis() - lastPdSendTime) >= holdDelay)) {
            startTouch = touchEvent.getY();
            startValue = fragment.pdLeftValue.getValue();
            fragment.rightPdSprite.setColor(0.5f, 0.5f, 0.5f);

            if (VX55Settings.getInstance(fragment.getActivity()).isHalfPD()) {
                // in half PD mode only one handle is dimmed
            } else {
                fragment.leftPdSprite.setColor(0.5f, 0.5f, 0.5f);
            }
            delta = 0.0f;
        }
        // Move trigger
        else if (touchEvent.isActionMove() && ((System.currentTimeMillis() - lastPdSendTime) >= holdDelay)) {
            delta = touchEvent.getY() - startTouch;
            // The drag is not truncated here: 50 px adds 50 / 25 = 2 to the PD.
            fragment.pdLeftValue.setValue(startValue + delta / 25);

            // Check envelop
            if (fragment.pdLeftValue.getValue() > fragment.device.pdLimits.getMax()) {
                fragment.pdLeftValue.setValue(fragment.device.pdLimits.getMax());
            }
            if (fragment.pdLeftValue.getValue() < fragment.device.pdLimits.getMin()) {
                fragment.pdLeftValue.setValue(fragment.device.pdLimits.getMin());
            }

            if (VX55Settings.getInstance(fragment.getActivity()).isHalfPD()) {
                // Right
                int steps = (int) (fragment.device.pdLimits.getScale() * fragment.pdLeftValue.getValue() * 2);
                // Steps are the scaled PD doubled and truncated, so 31.5 with a scale of 10 gives
                // 630; during the move only the stored count changes.
                if (steps != fragment.halfPdSteps) {
                    fragment.halfPdSteps = steps;
                }


            } else {
                // Outside half PD the right value follows the left, so both sides show the same
                // PD.
                fragment.pdRightValue.setValue(fragment.pdLeftValue.getValue());

                int steps = (int) (fragment.device.pdLimits.getScale()
                        * fragment.pdLeftValue.getValue() * 2);
                if (steps != fragment.pdSteps) {
                    fragment.pdSteps = steps;
                }
            }

             // The total is the integer part of the sum, so 31.6 + 31.6 = 63.2 shows as 63; the
             // per-eye labels are truncated separately.
             int totalPD = (int) (fragment.pdRightValue.getValue() + fragment.pdLeftValue.getValue());

            fragment.pdSumText.setText(String.format("%d", totalPD));
            fragment.rightPdText.setText(String.format("%d", (int) fragment.pdRightValue.getValue()));
            fragment.leftPdText.setText(String.format("%d", (int) fragment.pdLeftValue.getValue()));
            if (VX55Settings.getInstance(fragment.getActivity()).isHalfPD()) {
                Log.i("RefraManFragment","Setting HalfPD On : ");
                fragment.leftPdText.setVisible(true);
                fragment.rightPdText.setVisible(true);
            } else {
                fragment.leftPdText.setVisible(false);
                fragment.rightPdText.setVisible(false);
            }
            // Move scale bars
            fragment.leftAxisSprite.setX(242 - (fragment.pdRightValue.getValue() - 32)); // left
            // Each wheel is re-laid out after its axis bar moves. The bars sit at 242 and 721 at a
            // PD of 32 and move one pixel outward per unit above that.
            VX55ManFragment.leftWheel.updateLayout();
            fragment.rightAxisSprite.setX(721 + (fragment.pdLeftValue.getValue() - 32)); // right
            VX55ManFragment.rightWheel.updateLayout();
            // The indicator x works out to 401 - 5.928571 * (total / 2 - 26): a total of 52 gives
            // 401, and a total of 64 gives about 365.4.
            float x = 401 - (26 * -5.928571f);
            x = -5.928571f
                    * (fragment.pdRightValue.getValue() + fragment.pdLeftValue
                    .getValue()) / 2 + x;

            fragment.pdIndicatorSprite.setX(x); // center
        }

        // Lift trigger
        if (touchEvent.isActionUp() && ((System.currentTimeMillis() - lastPdSendTime) >= holdDelay)) {
            // Both handles are restored on release, even in half PD where only one was dimmed.
            fragment.rightPdSprite.setColor(1.0f, 1.0f, 1.0f);
            fragment.leftPdSprite.setColor(1.0f, 1.0f, 1.0f);
            if (VX55Settings.getInstance(fragment.getActivity()).isHalfPD()) {
                // Release recomputes steps from the final value and sends them; this is the only
                // send in the handler, so intermediate drag positions never reach the device.
                int steps = (int) (fragment.device.pdLimits.getScale() * fragment.pdLeftValue.getValue() * 2);
                fragment.device.sendValue(fragment.device.pdLimits, steps, steps, Eye.L);

                fragment.halfPdSteps = steps;
            } else {
                // Store PD at last
                fragment.pdRightValue.setValue(fragment.pdLeftValue.getValue());

                int steps = (int) (fragment.device.pdLimits.getScale() * fragment.pdLeftValue.getValue() * 2);
                fragment.device.sendValue(fragment.device.pdLimits, steps, steps, Eye.B);

                fragment.pdSteps = steps;
            }

        }
        return true;
    }
}
//---------------------------------------------------------------
