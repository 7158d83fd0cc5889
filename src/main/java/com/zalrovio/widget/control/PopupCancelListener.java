/*
 * On cancel of the cancelable popup, dismisses it and nulls infoDialog so RetinoscopyPopupShower
 * builds a new one. Unlike the close button, it leaves the selection flags set.
 */
package com.zalrovio.widget.control;

import android.content.DialogInterface;

class PopupCancelListener
        implements DialogInterface.OnCancelListener
{
    final RetinoscopyPopupShower popupShower;

    PopupCancelListener(RetinoscopyPopupShower popupShower)
    {
        super();
        this.popupShower = popupShower;
    }

    public void onCancel(DialogInterface dialogInterface)
    {
        popupShower.controller.infoDialog.dismiss();
        popupShower.controller.infoDialog = null;
    }
}
