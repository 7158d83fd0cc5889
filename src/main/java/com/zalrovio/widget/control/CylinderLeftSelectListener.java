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
     * Selects the left cylinder: rightPressed drives the left cylinderIndicator in plus and minus.
     * It sets that flag alone, clears the other five, and unhighlights the other buttons.
     */
    @Override
    public void onClick(View view)
    {
        popupShower.controller.rotateLeftButton.setBackgroundResource(R.drawable.sac_cell_selected);
        popupShower.controller.rightPressed = true;
        popupShower.controller.leftPressed = false;
        popupShower.controller.upPressed = false;
        popupShower.controller.tiltPressed = false;
        popupShower.controller.downPressed = false;
        popupShower.controller.rollPressed = false;
        popupShower.controller.zoomOutButton.setBackgroundColor(0);
        popupShower.controller.rotateRightButton.setBackgroundColor(0);
        popupShower.controller.tiltDownButton.setBackgroundColor(0);
        popupShower.controller.tiltUpButton.setBackgroundColor(0);
        popupShower.controller.resetButton.setBackgroundColor(0);
    }
}
