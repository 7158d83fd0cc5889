/*
 * Handles a click on the left axis cell of the retinoscopy popup by writing six selection flags
 * and six button backgrounds on the controller held by popupShower. After it runs,
 * axisLeftSelected is the only true flag of the six, matching the one highlighted cell. The
 * clicked view argument is never read.
 */
package com.zalrovio.widget.control;

import android.graphics.Color;
import android.view.View;

import com.zalrovio.eyetest.R;

class AxisLeftSelectListener
        implements View.OnClickListener
{
    /**
     * Its controller is dereferenced on every click, so it must be set before the first one.
     */
    final RetinoscopyPopupShower popupShower;

    AxisLeftSelectListener(RetinoscopyPopupShower popupShower)
    {
        super();
        this.popupShower = popupShower;
    }

    /**
     * Selects the left axis: axisLeftSelected drives the left axisIndicator in plus and minus. It sets
     * that flag alone, clears the other five, and unhighlights the other buttons.
     */
    @Override
    public void onClick(View view)
    {
        popupShower.controller.axisLeftButton.setBackgroundResource(R.drawable.sac_cell_selected);
        popupShower.controller.axisLeftSelected = true;
        popupShower.controller.cylinderLeftSelected = false;
        popupShower.controller.sphereLeftSelected = false;
        popupShower.controller.axisRightSelected = false;
        popupShower.controller.sphereRightSelected = false;
        popupShower.controller.cylinderRightSelected = false;
        // setBackgroundColor replaces any selected drawable that an earlier click on another cell
        // left behind.
        popupShower.controller.sphereLeftButton.setBackgroundColor(Color.TRANSPARENT);
        popupShower.controller.cylinderLeftButton.setBackgroundColor(Color.TRANSPARENT);
        popupShower.controller.cylinderRightButton.setBackgroundColor(Color.TRANSPARENT);
        popupShower.controller.sphereRightButton.setBackgroundColor(Color.TRANSPARENT);
        popupShower.controller.axisRightButton.setBackgroundColor(Color.TRANSPARENT);
    }
}
