/*
 * Shows a short toast on the controller's activity. WheelMoveListener posts it through
 * runOnUiThread after a direct user cylinder move in binocular mode.
 */
package com.zalrovio.widget.control;

import android.widget.Toast;

class CylinderBinocularWarningToast
        implements Runnable
{
    final WheelMoveListener handler;

    CylinderBinocularWarningToast(WheelMoveListener handler)
    {
        super();
        this.handler = handler;
    }

    public void run()
    {
        Toast.makeText(handler.controller.activity, "The Binocular mode is not available for Cylinder", Toast.LENGTH_SHORT).show();
    }
}
