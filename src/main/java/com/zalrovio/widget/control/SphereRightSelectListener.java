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
     * Selects the right sphere: downPressed drives the right wheelIndicator in plus and minus. It
     * sets that flag alone, clears the other five, and unhighlights the other buttons.
     */
    @Override
    public void onClick(View view)
    {
        popupShower.controller.tiltUpButton.setBackgroundResource(R.drawable.sac_cell_selected);
        popupShower.controller.downPressed = true;
        popupShower.controller.tiltPressed = false;
        popupShower.controller.rollPressed = false;
        popupShower.controller.leftPressed = false;
        popupShower.controller.rightPressed = false;
        popupShower.controller.upPressed = false;
        popupShower.controller.zoomOutButton.setBackgroundColor(0);
        popupShower.controller.rotateRightButton.setBackgroundColor(0);
        popupShower.controller.rotateLeftButton.setBackgroundColor(0);
        popupShower.controller.tiltDownButton.setBackgroundColor(0);
        popupShower.controller.resetButton.setBackgroundColor(0);
    }
}
