/*
 * Shows a short toast on the controller's activity. WheelMoveListener posts it with runOnUiThread
 * when the user moves the axis in binocular mode.
 */
package com.zalrovio.widget.control;

import android.widget.Toast;

class BinocularWarningToast
        implements Runnable
{
    final WheelMoveListener handler;

    BinocularWarningToast(WheelMoveListener handler)
    {
        super();
        this.handler = handler;
    }

    public void run()
    {
        Toast.makeText(handler.controller.activity, "The Binocular mode is not available for Cylinder", Toast.LENGTH_SHORT).show();
    }
}
