/*
 * Turns vertical drags on the addition cell into a near addition value in quarter steps, clamped
 * and checked against both wheels while the finger moves. On release it combines that addition
 * with each wheel's sphere, and also with its cylinder when positive cylinder is set. It clamps
 * each result to that wheel's sphere limits and converts it to motor steps, once for a plus
 * version and once for a minus version. All shared state lives on the fragment. Steps reach the
 * device only in near vision; in far vision a toast is posted instead.
 */
package com.zalrovio.eyetest;

import android.util.Log;
import com.zalrovio.widget.control.BlendedSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

//---------------------------------------------------------------
class AddTouchHandler extends BlendedSprite {
    /**
     * Owning screen whose fields hold the addition value, its text, the cell sprite and the
     * computed step counts.
     */
    final VX55ManFragment fragment;
    
    AddTouchHandler(VX55ManFragment fragment,float x, float y, ITextureRegion pTextureRegion, VertexBufferObjectManager vbo) {
        super(x, y, pTextureRegion, vbo);
        this.fragment = fragment;
    }
    
    /**
     * Drag anchor: the Y of the down event and the addition at that moment. Each move sets the
     * value from the whole drag rather than adding up small deltas.
     */
    float startTouch;
    float startValue;
    /**
     * Total vertical drag since the down event, reset to zero on each press.
     */
    float delta;
    
    /**
     * Down and move are handled as exclusive phases and release is checked separately; returning
     * true reports every event as handled.
     */
    @Override
    public boolean onAreaTouched(TouchEvent touchevent, float x, float y) {
        Log.i("TAG","touchAdd :");
        if (touchevent.isActionDown()) {
            startTouch = touchevent.getY();
            startValue = fragment.additionValue.getValue();
            // Dims the cell while the finger is down; the release branch restores it.
            fragment.addCellSprite.setColor(0.5f, 0.5f, 0.5f);
            fragment.additionText.setColor(1.0f, 1.0f, 1.0f);
            delta = 0;

        } else if (touchevent.isActionMove()) {

            delta = touchevent.getY() - startTouch;

            fragment.additionText.setColor(1.0f, 1.0f, 1.0f);

            // The cast applies to delta before the division, so the drag is cut to whole pixels
            // and integer-divided by 25, giving 0.25 per full 25 pixels. A 60 px drag adds 2 *
            // 0.25 = 0.5, and -30 px gives -1 * 0.25 = -0.25 because integer division truncates
            // toward zero.
            fragment.additionValue.setValue((float) (startValue + (int) delta / 25 * 0.25));

            // Keeps the addition between -10.0 and +3.5 before the wheels are consulted.
            if (fragment.additionValue.getValue() > 3.5)
                fragment.additionValue.setValue(3.5f);
            if (fragment.additionValue.getValue() < -10.0f)
                fragment.additionValue.setValue(-10.0f);

//                Check max/min of addition
            if (!fragment.additionText.getText().equals(String.format("%+05.2f", fragment.additionValue.getValue()))) {
                 // The new value is accepted only if both wheels allow it; otherwise it snaps back
                 // to the last accepted addition and the text stays as it was.
                 if(VX55ManFragment.leftWheel.isAdditionAllowed(fragment.additionValue.getValue())&VX55ManFragment.rightWheel.isAdditionAllowed(fragment.additionValue.getValue())){
                     // %+05.2f renders -10 as "-10.00", so that end of the range is written as
                     // "-10.0" instead; other values appear as, for example, "+0.25" or "-2.50".
                     if (fragment.additionValue.getValue() == -10) {
                         fragment.additionText.setText(String.format("-10.0"));
                     } else {
                         fragment.additionText.setText(String.format("%+05.2f", fragment.additionValue.getValue()));
                     }
                    // Remembered so that a later rejected value can be rolled back to it.
                    fragment.lastValidAddition = fragment.additionValue.getValue();
                 } else{
                    fragment.additionValue.setValue(fragment.lastValidAddition);
                 }
            }

        }

        // Release is checked outside the down/move chain and computes and stores steps in both
        // vision modes.
        if (touchevent.isActionUp()) {

            // With positive cylinder, each eye's cylinder is added to its sphere along with the
            // addition.
            boolean isPositiveCyl = VX55Settings.getInstance(fragment.getActivity()).isPositiveCyl();
            fragment.addCellSprite.setColor(1.0f, 1.0f, 1.0f);
            // Get Left value
            float leftSphere;
            if (!isPositiveCyl){
                leftSphere = VX55ManFragment.leftWheel.getSphere()
                        .getValue()
                        + fragment.additionValue.getValue();
            }else{
                leftSphere = VX55ManFragment.leftWheel.getSphere()
                        .getValue()
                        + fragment.additionValue.getValue() + VX55ManFragment.leftWheel.getCylinder().getValue();
            }
            // Clamps to the left wheel's own sphere limits, not to the device limits used for
            // scaling below.
            if (leftSphere > VX55ManFragment.leftWheel.getSphere().getLimits()
                    .getMax())
                leftSphere = VX55ManFragment.leftWheel.getSphere().getLimits().getMax();
            if (leftSphere < VX55ManFragment.leftWheel.getSphere().getLimits()
                    .getMin())
                leftSphere = VX55ManFragment.leftWheel.getSphere().getLimits().getMin();

            float rightSphere;
            if (!isPositiveCyl){
                rightSphere = VX55ManFragment.rightWheel.getSphere()
                        .getValue()
                        + fragment.additionValue.getValue();
            }else{
                rightSphere = VX55ManFragment.rightWheel.getSphere()
                        .getValue()
                        + fragment.additionValue.getValue() + VX55ManFragment.rightWheel.getCylinder().getValue();
            }

            if (rightSphere > VX55ManFragment.rightWheel.getSphere().getLimits()
                    .getMax())
                rightSphere = VX55ManFragment.rightWheel.getSphere().getLimits().getMax();
            if (rightSphere < VX55ManFragment.rightWheel.getSphere().getLimits()
                    .getMin())
                rightSphere = VX55ManFragment.rightWheel.getSphere().getLimits().getMin();

            // Truncating conversion to steps: with a sphere of -1.25, an addition of 2.00 and a
            // scale of 4, (-1.25 + 2.00) * 4 = 3 steps.
            fragment.leftAddSteps = (int) (fragment.device.sphereLimits.getScale() *
                    leftSphere);
            fragment.rightAddSteps = (int) (fragment.device.sphereLimits.getScale() *
                    rightSphere);

            Log.i("DEBUG", "NaddparamL" + fragment.leftAddSteps);
            Log.i("DEBUG", "NaddparamR" + fragment.rightAddSteps);
            Log.i("RefraManFragment", "mValue ADD :" + fragment.additionValue.getValue());

            // The stored add power is the clamped right-eye sphere, not the raw addition.
            fragment.addPower = rightSphere;

            if (fragment.nearVision) {
                fragment.addPowerText = String.format("%5.2f", rightSphere);
                Log.i("RefraManFragment", "string add : " + fragment.addPowerText);
            }

            // Refresh negative version
            if (!isPositiveCyl){
                // Each eye's negative steps come from its own clamped sphere minus the addition.
                leftSphere = VX55ManFragment.leftWheel.getSphere()
                        .getValue()
                        - fragment.additionValue.getValue();
            }else{
                leftSphere = VX55ManFragment.leftWheel.getSphere()
                        .getValue()
                        - fragment.additionValue.getValue() + VX55ManFragment.leftWheel.getCylinder().getValue();
            }
            if (leftSphere > VX55ManFragment.leftWheel.getSphere().getLimits()
                    .getMax())
                leftSphere = VX55ManFragment.leftWheel.getSphere().getLimits().getMax();
            if (leftSphere < VX55ManFragment.leftWheel.getSphere().getLimits()
                    .getMin())
                leftSphere = VX55ManFragment.leftWheel.getSphere().getLimits().getMin();

            if (!isPositiveCyl){
                rightSphere = VX55ManFragment.rightWheel.getSphere()
                        .getValue()
                        - fragment.additionValue.getValue();
            }else{
                rightSphere = VX55ManFragment.rightWheel.getSphere()
                        .getValue()
                        - fragment.additionValue.getValue() + VX55ManFragment.rightWheel.getCylinder().getValue();
            }

            if (rightSphere > VX55ManFragment.rightWheel.getSphere().getLimits()
                    .getMax())
                rightSphere = VX55ManFragment.rightWheel.getSphere().getLimits().getMax();
            if (rightSphere < VX55ManFragment.rightWheel.getSphere().getLimits()
                    .getMin())
                rightSphere = VX55ManFragment.rightWheel.getSphere().getLimits().getMin();


            // These minus-side steps are stored on the fragment but not sent from here.
            fragment.leftNegativeAddSteps =
                    (int) (fragment.device.sphereLimits.getScale() *
                            leftSphere);
            fragment.rightNegativeAddSteps =
                    (int) (fragment.device.sphereLimits.getScale() *
                            rightSphere);

            // Near vision sends the plus-side steps in one call per eye, with the same step count
            // as start and end.
            if (fragment.nearVision) {
                fragment.additionText.setColor(1.0f, 1.0f, 1.0f);
                fragment.device.sendValue(fragment.device.sphereLimits, fragment.leftAddSteps, fragment.leftAddSteps, Eye.R);
                fragment.device.sendValue(fragment.device.sphereLimits, fragment.rightAddSteps, fragment.rightAddSteps, Eye.L);
            }
            // Far vision greys the addition text and shows a notice; the steps computed above stay
            // stored, but nothing reaches the device.
            if (!fragment.nearVision) {
                fragment.additionText.setColor(0.5f, 0.5f, 0.5f);
                Log.i("RefraManFragment", "No addition in far vision");
                // The toast is posted to the UI thread through the activity.
                fragment.getActivity().runOnUiThread(
                        new AddUnavailableToast(this));

            }
        }
        return true;
    }
}
//---------------------------------------------------------------
