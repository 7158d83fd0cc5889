/*
 * Runnable that shows a short toast announcing that the axis step is now 1 degree, using the
 * activity of the AxisStepButton's fragment as context.
 */
package com.zalrovio.eyetest;

import android.widget.Toast;

//---------------------------------------------------------------
class StepOneToast implements Runnable {
    final AxisStepButton handler;

    StepOneToast(AxisStepButton handler) {
        this.handler = handler;
    }

    public void run() {
        Toast.makeText(handler.fragment.getActivity(), "Axis step is now changed to 1°",
                Toast.LENGTH_SHORT).show();
    }
}
//---------------------------------------------------------------
