/*
 * Runnable that shows a short toast announcing that the axis step is now 5 degrees, using the
 * activity of the AxisStepButton's fragment as context.
 */
package com.zalrovio.eyetest;

import android.widget.Toast;

//---------------------------------------------------------------
class StepFiveToast implements Runnable {
    final AxisStepButton handler;

    StepFiveToast(AxisStepButton handler) {
        this.handler = handler;
    }

    public void run() {
        Toast.makeText(handler.fragment.getActivity(), "Axis step is now changed to 5°",
                Toast.LENGTH_SHORT).show();
    }
}
//---------------------------------------------------------------
