/*
 * Plus-button handler of the retinoscopy popup and the counterpart of MinusButtonListener. It
 * passes true instead of false to nudgeWheel, moveCylinder or rotateAxis for the selected sphere,
 * cylinder or axis of the left or right wheel from VX55ManFragment, together with this
 * controller's number zone.
 */
package com.zalrovio.widget.control;

import android.view.View;

import com.zalrovio.eyetest.VX55ManFragment;

class PlusButtonListener
        implements View.OnClickListener
{
    final RetinoscopyPopupShower popupShower;

    PlusButtonListener(RetinoscopyPopupShower popupShower)
    {
        super();
        this.popupShower = popupShower;
    }

    @Override
    public void onClick(View view)
    {
        // This is an else-if chain in the order sphere left, sphere right, then cylinder, then
        // axis, so only the first set flag acts; with none set, the click does nothing.
        if (popupShower.controller.sphereLeftSelected)
            popupShower.controller.nudgeWheel(VX55ManFragment.leftWheel.wheelIndicator, popupShower.controller.wheelNumberZone, true);
        else if (popupShower.controller.sphereRightSelected)
            popupShower.controller.nudgeWheel(VX55ManFragment.rightWheel.wheelIndicator, popupShower.controller.wheelNumberZone, true);
        else if (popupShower.controller.cylinderLeftSelected)
            popupShower.controller.moveCylinder(VX55ManFragment.leftWheel.cylinderIndicator, popupShower.controller.cylinderNumberZone, true);
        else if (popupShower.controller.cylinderRightSelected)
            popupShower.controller.moveCylinder(VX55ManFragment.rightWheel.cylinderIndicator, popupShower.controller.cylinderNumberZone, true);
        else if (popupShower.controller.axisLeftSelected)
            popupShower.controller.rotateAxis(VX55ManFragment.leftWheel.axisIndicator, popupShower.controller.axisNumberZone, true);
        else if (popupShower.controller.axisRightSelected)
            popupShower.controller.rotateAxis(VX55ManFragment.rightWheel.axisIndicator, popupShower.controller.axisNumberZone, true);
    }
}
