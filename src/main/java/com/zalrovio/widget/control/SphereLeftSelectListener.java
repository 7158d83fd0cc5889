package com.zalrovio.widget.control;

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
     * Selects the left sphere: leftPressed drives the left wheelIndicator in plus and minus. It
     * sets that flag alone, clears the other five, and unhighlights the other buttons.
     */
    @Override
    public void onClick(View view)
    {
        popupShower.controller.zoomOutButton.setBackgroundResource(R.drawable.sac_cell_selected);
        popupShower.controller.leftPressed = true;
        popupShower.controller.rightPressed = false;
        popupShower.controller.upPressed = false;
        popupShower.controller.downPressed = false;
        popupShower.controller.tiltPressed = false;
        popupShower.controller.rollPressed = false;
        popupShower.controller.rotateLeftButton.setBackgroundColor(0);
        popupShower.controller.rotateRightButton.setBackgroundColor(0);
        popupShower.controller.tiltDownButton.setBackgroundColor(0);
        popupShower.controller.tiltUpButton.setBackgroundColor(0);
        popupShower.controller.resetButton.setBackgroundColor(0);
    }
}
