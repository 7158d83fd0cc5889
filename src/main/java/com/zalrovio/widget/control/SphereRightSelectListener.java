/*
 * Handles a click on the right-sphere button of the retinoscopy popup, which
 * RetinoscopyPopupShower attaches. Through the shower it reaches the shared WheelController, whose
 * six selection flags PlusButtonListener and MinusButtonListener read. It sets the right-sphere
 * flag, clears the rest and makes the other five buttons transparent, so one selection remains.
 */
package com.zalrovio.widget.control;

import android.graphics.Color;
import android.view.View;

import com.zalrovio.eyetest.R;

class SphereRightSelectListener
        implements View.OnClickListener
{
    final RetinoscopyPopupShower popupShower;

    SphereRightSelectListener(RetinoscopyPopupShower popupShower)
    {
        super();
        this.popupShower = popupShower;
    }

    /**
     * Selects the right sphere: sphereRightSelected drives the right wheelIndicator in plus and minus. It
     * sets that flag alone, clears the other five, and unhighlights the other buttons.
     */
    @Override
    public void onClick(View view)
    {
        // Highlighting uses a background drawable, while unselected buttons get a transparent
        // color, which replaces that drawable.
        popupShower.controller.sphereRightButton.setBackgroundResource(R.drawable.sac_cell_selected);
        popupShower.controller.sphereRightSelected = true;
        popupShower.controller.cylinderRightSelected = false;
        popupShower.controller.axisRightSelected = false;
        popupShower.controller.sphereLeftSelected = false;
        popupShower.controller.cylinderLeftSelected = false;
        popupShower.controller.axisLeftSelected = false;
        popupShower.controller.sphereLeftButton.setBackgroundColor(Color.TRANSPARENT);
        popupShower.controller.axisLeftButton.setBackgroundColor(Color.TRANSPARENT);
        popupShower.controller.cylinderLeftButton.setBackgroundColor(Color.TRANSPARENT);
        popupShower.controller.cylinderRightButton.setBackgroundColor(Color.TRANSPARENT);
        popupShower.controller.axisRightButton.setBackgroundColor(Color.TRANSPARENT);
    }
}
