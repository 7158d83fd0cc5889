package com.zalrovio.widget.control;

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
        popupShower.controller.sphereRightButton.setBackgroundResource(R.drawable.sac_cell_selected);
        popupShower.controller.sphereRightSelected = true;
        popupShower.controller.cylinderRightSelected = false;
        popupShower.controller.axisRightSelected = false;
        popupShower.controller.sphereLeftSelected = false;
        popupShower.controller.cylinderLeftSelected = false;
        popupShower.controller.axisLeftSelected = false;
        popupShower.controller.sphereLeftButton.setBackgroundColor(0);
        popupShower.controller.axisLeftButton.setBackgroundColor(0);
        popupShower.controller.cylinderLeftButton.setBackgroundColor(0);
        popupShower.controller.cylinderRightButton.setBackgroundColor(0);
        popupShower.controller.axisRightButton.setBackgroundColor(0);
    }
}
