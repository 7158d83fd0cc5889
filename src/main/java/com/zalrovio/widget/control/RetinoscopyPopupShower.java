/*
 * Builds the retinoscopy popup as a translucent dialog, stores the dialog and its buttons on the
 * WheelController, and attaches the listeners that edit and close it. Those listeners reach the
 * controller again through this object's controller field. controller.infoDialog is the open-state
 * guard: run does nothing while it is set, and the close and cancel listeners null it, so the next
 * run builds a fresh dialog.
 */
package com.zalrovio.widget.control;

import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageButton;

import com.zalrovio.eyetest.R;
import com.zalrovio.eyetest.VX55Settings;

/**
 * Shows the retinoscopy popup once.
 */
class RetinoscopyPopupShower
        implements Runnable
{
    /**
     * The dialog, buttons and selection flags all live on this controller, not in this class.
     */
    final WheelController controller;

    RetinoscopyPopupShower(WheelController controller)
    {
        super();
        this.controller = controller;
    }

    public void run()
    {
        // While a dialog exists, runs do nothing, so repeated posts never stack popups.
        if (controller.infoDialog == null)
        {
            // The dialog's context is the settings fragment's activity, not controller.activity.
            controller.infoDialog = new Dialog(VX55Settings.getInstance(null).getFragment().getActivity(), android.R.style.Theme_Translucent);
            controller.infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // It is cancelable, so the back key cancels it and PopupCancelListener runs.
            controller.infoDialog.setCancelable(true);
            controller.infoDialog.setContentView(R.layout.retinoscopy_popup);
            controller.infoDialog.closeOptionsMenu();
            // The window is a fixed 960 by 800 pixels, whatever the screen size.
            controller.infoDialog.getWindow().setLayout(960, 800);
            controller.infoDialog.getWindow().setGravity(Gravity.TOP | Gravity.AXIS_PULL_BEFORE);

            // bt_close closes, plus and minus step the value, and the six bt_* buttons select which
            // value.
            controller.popupCloseButton = (ImageButton) controller.infoDialog.findViewById(R.id.bt_close);
            controller.plusButton = (ImageButton) controller.infoDialog.findViewById(R.id.plus);
            controller.minusButton = (ImageButton) controller.infoDialog.findViewById(R.id.minus);
            controller.sphereLeftButton = (ImageButton) controller.infoDialog.findViewById(R.id.bt_sl);
            controller.cylinderLeftButton = (ImageButton) controller.infoDialog.findViewById(R.id.bt_cl);
            controller.axisLeftButton = (ImageButton) controller.infoDialog.findViewById(R.id.bt_al);
            controller.sphereRightButton = (ImageButton) controller.infoDialog.findViewById(R.id.bt_sr);
            controller.cylinderRightButton = (ImageButton) controller.infoDialog.findViewById(R.id.bt_cr);
            controller.axisRightButton = (ImageButton) controller.infoDialog.findViewById(R.id.bt_ar);

            // The popup starts on the left sphere; the other five flags are not reset here, so
            // flags left by a cancel stay set.
            controller.sphereLeftButton.setBackgroundResource(R.drawable.sac_cell_selected);
            controller.sphereLeftSelected = true;

            controller.infoDialog.setOnCancelListener(new PopupCancelListener(this));
            controller.sphereLeftButton.setOnClickListener(new SphereLeftSelectListener(this));
            controller.cylinderLeftButton.setOnClickListener(new CylinderLeftSelectListener(this));
            controller.axisLeftButton.setOnClickListener(new AxisLeftSelectListener(this));
            controller.sphereRightButton.setOnClickListener(new SphereRightSelectListener(this));
            controller.cylinderRightButton.setOnClickListener(new CylinderRightSelectListener(this));
            controller.axisRightButton.setOnClickListener(new AxisRightSelectListener(this));
            controller.plusButton.setOnClickListener(new PlusButtonListener(this));
            controller.minusButton.setOnClickListener(new MinusButtonListener(this));
            controller.popupCloseButton.setOnClickListener(new PopupCloseListener(this));

            // The dialog is shown after every listener is attached.
            controller.infoDialog.show();
        }
    }
}
