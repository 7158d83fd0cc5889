/*
 * Handles a click on the left-sphere button, the one RetinoscopyPopupShower also highlights when
 * the popup opens. It writes the six selection flags on the shared WheelController, reached
 * through the shower, so PlusButtonListener and MinusButtonListener step only the left sphere
 * wheel afterward.
 */
package com.zalrovio.widget.control;

import android.graphics.Color;
import android.view.View;

import com.zalrovio.eyetest.R;

class SphereLeftSelectListener
        implements View.OnClickListener
{
    final RetinoscopyPopupShower popupShower;

    SphereLeftSelectListener(RetinoscopyPopupShower popupShower)
    {
        super();
        this.popupShower = popupShower;
    }

    /**
     * Selects the left sphere: sphereLeftSelected drives the left wheelIndicator in plus and minus. It
     * sets that flag alone, clears the other five, and unhighlights the other buttons.
     */
    @Override
    public void onClick(View view)
    {
        // Clicking again while already selected rewrites the same state, so repeated clicks leave
        // it unchanged.
        popupShower.controller.sphereLeftButton.setBackgroundResource(R.drawable.sac_cell_selected);
        popupShower.controller.sphereLeftSelected = true;
        popupShower.controller.cylinderLeftSelected = false;
        popupShower.controller.axisLeftSelected = false;
        popupShower.controller.sphereRightSelected = false;
        popupShower.controller.cylinderRightSelected = false;
        popupShower.controller.axisRightSelected = false;
        popupShower.controller.cylinderLeftButton.setBackgroundColor(Color.TRANSPARENT);
        popupShower.controller.axisLeftButton.setBackgroundColor(Color.TRANSPARENT);
        popupShower.controller.cylinderRightButton.setBackgroundColor(Color.TRANSPARENT);
        popupShower.controller.sphereRightButton.setBackgroundColor(Color.TRANSPARENT);
        popupShower.controller.axisRightButton.setBackgroundColor(Color.TRANSPARENT);
    }
}
