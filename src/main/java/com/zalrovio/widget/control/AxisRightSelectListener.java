package com.zalrovio.widget.control;

import android.view.View;

import com.zalrovio.eyetest.R;

class AxisRightSelectListener
        implements View.OnClickListener
{
    final RetinoscopyPopupShower popupShower;

    AxisRightSelectListener(RetinoscopyPopupShower popupShower)
    {
        super();
        this.popupShower = popupShower;
    }

    /**
     * Selects the right axis: rollPressed drives the right axisIndicator in plus and minus. It
     * sets that flag alone, clears the other five, and unhighlights the other buttons.
     */
    @Override
    public void onClick(View view)
    {
        popupShower.controller.resetButton.setBackgroundResource(R.drawable.sac_cell_selected);
        popupShower.controller.rollPressed = true;
        popupShower.controller.downPressed = false;
        popupShower.controller.tiltPressed = false;
        popupShower.controller.upPressed = false;
        popupShower.controller.rightPressed = false;
        popupShower.controller.leftPressed = false;
        popupShower.controller.zoomOutButton.setBackgroundColor(0);
        popupShower.controller.rotateRightButton.setBackgroundColor(0);
        popupShower.controller.rotateLeftButton.setBackgroundColor(0);
        popupShower.controller.tiltUpButton.setBackgroundColor(0);
        popupShower.controller.tiltDownButton.setBackgroundColor(0);
    }
}
