/*
 * Short toast posted by WheelMoveListener through runOnUiThread when a sphere move is clamped to a
 * limit and the sphere wheel is put back.
 */
package com.zalrovio.widget.control;

import android.widget.Toast;

class CylinderMoveWarningToast
        implements Runnable
{
    final WheelMoveListener handler;

    CylinderMoveWarningToast(WheelMoveListener handler)
    {
        super();
        this.handler = handler;
    }

    public void run()
    {
        Toast.makeText(handler.controller.activity, "Please change Cylinder or Addition to be allowed to move the sphere",
                Toast.LENGTH_SHORT).show();
    }
}
