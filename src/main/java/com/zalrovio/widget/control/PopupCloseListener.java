/*
 * Close-button handler: dismisses the popup, nulls infoDialog so the next RetinoscopyPopupShower
 * run rebuilds it, and clears all six selection flags so plus and minus act on nothing until a new
 * selection.
 */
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

    @Override
    public void onClick(View view)
    {
        popupShower.controller.infoDialog.dismiss();
        popupShower.controller.infoDialog = null;
        popupShower.controller.axisRightSelected = false;
        popupShower.controller.sphereRightSelected = false;
        popupShower.controller.cylinderRightSelected = false;
        popupShower.controller.axisLeftSelected = false;
        popupShower.controller.cylinderLeftSelected = false;
        popupShower.controller.sphereLeftSelected = false;

        // The fragment's popupListener is told last, with 0, after local state is reset.
        VX55Settings.getInstance(null).getFragment().popupListener.onPopupClosed(0);
    }
}
