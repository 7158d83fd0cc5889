package com.zalrovio.widget.control;

import android.view.View;

import com.zalrovio.eyetest.R;

class AxisLeftSelectListener
        implements View.OnClickListener
{
    final RetinoscopyPopupShower popupShower;

    AxisLeftSelectListener(RetinoscopyPopupShower popupShower)
    {
        super();
        this.popupShower = popupShower;
    }

    /**
     * Selects the left axis: upPressed drives the left axisIndicator in plus and minus. It sets
     * that flag alone, clears the other five, and unhighlights the other buttons.
     */
    @Override
    public void onClick(View view)
    {
        popupShower.controller.rotateRightButton.setBackgroundResource(R.drawable.sac_cell_selected);
        popupShower.controller.upPressed = true;
        popupShower.controller.rightPressed = false;
        popupShower.controller.leftPressed = false;
        popupShower.controller.rollPressed = false;
        popupShower.controller.downPressed = false;
        popupShower.controller.tiltPressed = false;
        popupShower.controller.zoomOutButton.setBackgroundColor(0);
        popupShower.controller.rotateLeftButton.setBackgroundColor(0);
        popupShower.controller.tiltDownButton.setBackgroundColor(0);
        popupShower.controller.tiltUpButton.setBackgroundColor(0);
        popupShower.controller.resetButton.setBackgroundColor(0);
    }
}
