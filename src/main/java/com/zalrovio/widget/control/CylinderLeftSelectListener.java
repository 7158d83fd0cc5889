package com.zalrovio.widget.control;

import android.view.View;

import com.zalrovio.eyetest.R;

class CylinderLeftSelectListener
        implements View.OnClickListener
{
    final RetinoscopyPopupShower popupShower;

    CylinderLeftSelectListener(RetinoscopyPopupShower popupShower)
    {
        super();
        this.popupShower = popupShower;
    }

    /**
     * Selects the left cylinder: cylinderLeftSelected drives the left cylinderIndicator in plus and minus.
     * It sets that flag alone, clears the other five, and unhighlights the other buttons.
     */
    @Override
    public void onClick(View view)
    {
        popupShower.controller.cylinderLeftButton.setBackgroundResource(R.drawable.sac_cell_selected);
        popupShower.controller.cylinderLeftSelected = true;
        popupShower.controller.sphereLeftSelected = false;
        popupShower.controller.axisLeftSelected = false;
        popupShower.controller.cylinderRightSelected = false;
        popupShower.controller.sphereRightSelected = false;
        popupShower.controller.axisRightSelected = false;
        popupShower.controller.sphereLeftButton.setBackgroundColor(0);
        popupShower.controller.axisLeftButton.setBackgroundColor(0);
        popupShower.controller.cylinderRightButton.setBackgroundColor(0);
        popupShower.controller.sphereRightButton.setBackgroundColor(0);
        popupShower.controller.axisRightButton.setBackgroundColor(0);
    }
}
