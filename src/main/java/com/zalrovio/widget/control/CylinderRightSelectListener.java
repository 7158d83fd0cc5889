/*
 * Handles a click on the right-cylinder button of the retinoscopy popup. RetinoscopyPopupShower
 * attaches it, and it reaches the shared WheelController through that object. It keeps the popup's
 * selection exclusive: the flag it sets makes plus and minus step the right cylinder, and all
 * other flags and button highlights are cleared.
 */
package com.zalrovio.widget.control;

import android.graphics.Color;
import android.view.View;

import com.zalrovio.eyetest.R;

class CylinderRightSelectListener
        implements View.OnClickListener
{
    final RetinoscopyPopupShower popupShower;

    CylinderRightSelectListener(RetinoscopyPopupShower popupShower)
    {
        super();
        this.popupShower = popupShower;
    }

    /**
     * Selects the right cylinder: cylinderRightSelected drives the right cylinderIndicator in plus and
     * minus. It sets that flag alone, clears the other five, and unhighlights the other buttons.
     */
    @Override
    public void onClick(View view)
    {
        // The highlight is set before the others are cleared, so it needs no check of which button
        // was selected before; all five others are made transparent.
        popupShower.controller.cylinderRightButton.setBackgroundResource(R.drawable.sac_cell_selected);
        popupShower.controller.cylinderRightSelected = true;
        popupShower.controller.sphereRightSelected = false;
        popupShower.controller.axisRightSelected = false;
        popupShower.controller.cylinderLeftSelected = false;
        popupShower.controller.sphereLeftSelected = false;
        popupShower.controller.axisLeftSelected = false;
        popupShower.controller.sphereLeftButton.setBackgroundColor(Color.TRANSPARENT);
        popupShower.controller.axisLeftButton.setBackgroundColor(Color.TRANSPARENT);
        popupShower.controller.cylinderLeftButton.setBackgroundColor(Color.TRANSPARENT);
        popupShower.controller.sphereRightButton.setBackgroundColor(Color.TRANSPARENT);
        popupShower.controller.axisRightButton.setBackgroundColor(Color.TRANSPARENT);
    }
}
