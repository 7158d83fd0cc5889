/*
 * Minus-button handler of the retinoscopy popup. It reads the six selection flags on the shared
 * controller and, for each flag that is set, steps the matching left or right indicator through
 * nudgeWheel, moveCylinder or rotateAxis, with false as the last argument. The wheels come from
 * the static leftWheel and rightWheel of VX55ManFragment, while the number zone passed is this
 * controller's.
 */
package com.zalrovio.widget.control;

import android.view.View;

import com.zalrovio.eyetest.VX55ManFragment;

class MinusButtonListener
        implements View.OnClickListener
{
    final RetinoscopyPopupShower popupShower;

    MinusButtonListener(RetinoscopyPopupShower popupShower)
    {
        super();
        this.popupShower = popupShower;
    }

    @Override
    public void onClick(View view)
    {
        // Each flag is tested on its own, so if more than one is set, every matching value is
        // stepped; PlusButtonListener stops at the first.
        if (popupShower.controller.sphereLeftSelected)
            popupShower.controller.nudgeWheel(VX55ManFragment.leftWheel.wheelIndicator, popupShower.controller.wheelNumberZone, false);
        if (popupShower.controller.sphereRightSelected)
            popupShower.controller.nudgeWheel(VX55ManFragment.rightWheel.wheelIndicator, popupShower.controller.wheelNumberZone, false);
        if (popupShower.controller.cylinderLeftSelected)
            popupShower.controller.moveCylinder(VX55ManFragment.leftWheel.cylinderIndicator, popupShower.controller.cylinderNumberZone, false);
        if (popupShower.controller.cylinderRightSelected)
            popupShower.controller.moveCylinder(VX55ManFragment.rightWheel.cylinderIndicator, popupShower.controller.cylinderNumberZone, false);
        if (popupShower.controller.axisLeftSelected)
            popupShower.controller.rotateAxis(VX55ManFragment.leftWheel.axisIndicator, popupShower.controller.axisNumberZone, false);
        if (popupShower.controller.axisRightSelected)
            popupShower.controller.rotateAxis(VX55ManFragment.rightWheel.axisIndicator, popupShower.controller.axisNumberZone, false);
    }
}
