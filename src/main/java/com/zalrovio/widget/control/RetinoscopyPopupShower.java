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
    final WheelController controller;

    RetinoscopyPopupShower(WheelController controller)
    {
        super();
        this.controller = controller;
    }

    /**
     * Run on the UI thread, since it creates and shows a Dialog. It builds a dialog only when none
     * exists. Cancel and close set the field back to null, so the popup can open again.
     */
    public void run()
    {
        if (controller.infoDialog == null)
        {
            controller.infoDialog = new Dialog(VX55Settings.getInstance(null).getFragment().getActivity(), android.R.style.Theme_Translucent);
            controller.infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            controller.infoDialog.setCancelable(true);
            controller.infoDialog.setContentView(R.layout.retinoscopy_popup);
            controller.infoDialog.closeOptionsMenu();
            // The window is a fixed 960 by 800 pixel layout.
            controller.infoDialog.getWindow().setLayout(960, 800);
            controller.infoDialog.getWindow().setGravity(Gravity.TOP | Gravity.AXIS_PULL_BEFORE);

            // The view id, not the field name, decides each button's role. bt_close closes, plus
            // and minus step the value, and the six bt_* buttons select which value.
            controller.zoomInButton = (ImageButton) controller.infoDialog.findViewById(R.id.bt_close);
            controller.closeButton = (ImageButton) controller.infoDialog.findViewById(R.id.plus);
            controller.helpButton = (ImageButton) controller.infoDialog.findViewById(R.id.minus);
            controller.zoomOutButton = (ImageButton) controller.infoDialog.findViewById(R.id.bt_sl);
            controller.rotateLeftButton = (ImageButton) controller.infoDialog.findViewById(R.id.bt_cl);
            controller.rotateRightButton = (ImageButton) controller.infoDialog.findViewById(R.id.bt_al);
            controller.tiltUpButton = (ImageButton) controller.infoDialog.findViewById(R.id.bt_sr);
            controller.tiltDownButton = (ImageButton) controller.infoDialog.findViewById(R.id.bt_cr);
            controller.resetButton = (ImageButton) controller.infoDialog.findViewById(R.id.bt_ar);

            // The popup opens with the left sphere selected, matching SphereLeftSelectListener.
            controller.zoomOutButton.setBackgroundResource(R.drawable.sac_cell_selected);
            controller.leftPressed = true;

            // Every listener goes through this shower to reach the controller.
            controller.infoDialog.setOnCancelListener(new PopupCancelListener(this));
            controller.zoomOutButton.setOnClickListener(new SphereLeftSelectListener(this));
            controller.rotateLeftButton.setOnClickListener(new CylinderLeftSelectListener(this));
            controller.rotateRightButton.setOnClickListener(new AxisLeftSelectListener(this));
            controller.tiltUpButton.setOnClickListener(new SphereRightSelectListener(this));
            controller.tiltDownButton.setOnClickListener(new CylinderRightSelectListener(this));
            controller.resetButton.setOnClickListener(new AxisRightSelectListener(this));
            controller.closeButton.setOnClickListener(new PlusButtonListener(this));
            controller.helpButton.setOnClickListener(new MinusButtonListener(this));
            controller.zoomInButton.setOnClickListener(new PopupCloseListener(this));

            controller.infoDialog.show();
        }
    }
}
