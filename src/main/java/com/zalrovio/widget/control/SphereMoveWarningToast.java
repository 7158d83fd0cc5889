/*
 * Short toast posted by WheelMoveListener when a reversed cylinder move would push the projected
 * sphere out of limits and the cylinder is put back.
 */
package com.zalrovio.widget.control;

import android.widget.Toast;

class SphereMoveWarningToast
        implements Runnable
{
    final WheelMoveListener handler;

    SphereMoveWarningToast(WheelMoveListener handler)
    {
        super();
        this.handler = handler;
    }

    public void run()
    {
        Toast.makeText(handler.controller.activity, "Please change Sphere or Addition to be allowed to move the cylinder", Toast.LENGTH_SHORT).show();
    }
}
