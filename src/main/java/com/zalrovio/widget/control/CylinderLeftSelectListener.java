/*
 * Handles a click on the left-cylinder button of the retinoscopy popup. RetinoscopyPopupShower
 * attaches it, and it reaches the shared WheelController through that object. The controller's six
 * selection flags decide what PlusButtonListener and MinusButtonListener step. This handler and
 * its five sibling select listeners each rewrite all six flags and repaint the six buttons,
 * leaving one flag and one highlight.
 */
package com.zalrovio.widget.control;

import android.graphics.Color;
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
        // The highlight is a drawable; a transparent background color replaces any highlight set
        // earlier.
        popupShower.controller.cylinderLeftButton.setBackgroundResource(R.drawable.sac_cell_selected);
        popupShower.controller.cylinderLeftSelected = true;
        popupShower.controller.sphereLeftSelected = false;
        popupShower.controller.axisLeftSelected = false;
        popupShower.controller.cylinderRightSelected = false;
        popupShower.controller.sphereRightSelected = false;
        popupShower.controller.axisRightSelected = false;
        popupShower.controller.sphereLeftButton.setBackgroundColor(Color.TRANSPARENT);
        popupShower.controller.axisLeftButton.setBackgroundColor(Color.TRANSPARENT);
        popupShower.controller.cylinderRightButton.setBackgroundColor(Color.TRANSPARENT);
        popupShower.controller.sphereRightButton.setBackgroundColor(Color.TRANSPARENT);
        popupShower.controller.axisRightButton.setBackgroundColor(Color.TRANSPARENT);
    }
}
