package com.zalrovio.widget.control;

import android.view.View;

import com.zalrovio.eyetest.VX55Settings;

class PopupCloseListener
        implements View.OnClickListener
{
    final RetinoscopyPopupShower popupShower;

    PopupCloseListener(RetinoscopyPopupShower popupShower)
    {
        super();
        this.popupShower = popupShower;
    }

    /**
     * Drops the dialog so it can be rebuilt, and clears all six selection flags. It then notifies
     * the fragment with code 0.
     */
    @Override
    public void onClick(View view)
    {
        popupShower.controller.infoDialog.dismiss();
        popupShower.controller.infoDialog = null;
        popupShower.controller.rollPressed = false;
        popupShower.controller.downPressed = false;
        popupShower.controller.tiltPressed = false;
        popupShower.controller.upPressed = false;
        popupShower.controller.rightPressed = false;
        popupShower.controller.leftPressed = false;

        VX55Settings.getInstance(null).getFragment().popupListener.onPopupClosed(0);
    }
}
