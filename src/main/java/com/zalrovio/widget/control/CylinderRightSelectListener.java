package com.zalrovio.widget.control;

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
     * Selects the right cylinder: tiltPressed drives the right cylinderIndicator in plus and
     * minus. It sets that flag alone, clears the other five, and unhighlights the other buttons.
     */
    @Override
    public void onClick(View view)
    {
        popupShower.controller.tiltDownButton.setBackgroundResource(R.drawable.sac_cell_selected);
        popupShower.controller.tiltPressed = true;
        popupShower.controller.downPressed = false;
        popupShower.controller.rollPressed = false;
        popupShower.controller.rightPressed = false;
        popupShower.controller.leftPressed = false;
        popupShower.controller.upPressed = false;
        popupShower.controller.zoomOutButton.setBackgroundColor(0);
        popupShower.controller.rotateRightButton.setBackgroundColor(0);
        popupShower.controller.rotateLeftButton.setBackgroundColor(0);
        popupShower.controller.tiltUpButton.setBackgroundColor(0);
        popupShower.controller.resetButton.setBackgroundColor(0);
    }
}
