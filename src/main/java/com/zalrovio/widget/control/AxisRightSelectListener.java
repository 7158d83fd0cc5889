/*
 * Handles a click on the right axis cell of the retinoscopy popup by writing six selection flags
 * and six button backgrounds on the controller held by popupShower. Once it returns,
 * axisRightSelected is the only true flag of the six, and only its button shows the selected
 * drawable. The view argument goes unused.
 */
package com.zalrovio.widget.control;

import android.graphics.Color;
import android.view.View;

import com.zalrovio.eyetest.R;

class AxisRightSelectListener
        implements View.OnClickListener
{
    /**
     * The controller is read through this field on each click and must not be null by then.
     */
    final RetinoscopyPopupShower popupShower;

    AxisRightSelectListener(RetinoscopyPopupShower popupShower)
    {
        super();
        this.popupShower = popupShower;
    }

    /**
     * Selects the right axis: axisRightSelected drives the right axisIndicator in plus and minus. It
     * sets that flag alone, clears the other five, and unhighlights the other buttons.
     */
    @Override
    public void onClick(View view)
    {
        popupShower.controller.axisRightButton.setBackgroundResource(R.drawable.sac_cell_selected);
        popupShower.controller.axisRightSelected = true;
        popupShower.controller.sphereRightSelected = false;
        popupShower.controller.cylinderRightSelected = false;
        popupShower.controller.axisLeftSelected = false;
        popupShower.controller.cylinderLeftSelected = false;
        popupShower.controller.sphereLeftSelected = false;
        // A transparent colour overwrites the selected drawable that a click on another cell may
        // have set.
        popupShower.controller.sphereLeftButton.setBackgroundColor(Color.TRANSPARENT);
        popupShower.controller.axisLeftButton.setBackgroundColor(Color.TRANSPARENT);
        popupShower.controller.cylinderLeftButton.setBackgroundColor(Color.TRANSPARENT);
        popupShower.controller.sphereRightButton.setBackgroundColor(Color.TRANSPARENT);
        popupShower.controller.cylinderRightButton.setBackgroundColor(Color.TRANSPARENT);
    }
}
