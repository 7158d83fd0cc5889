/*
 * Runnable that shows a short toast saying the addition is unavailable in far vision, using the
 * activity of the handler's fragment as context.
 */
package com.zalrovio.eyetest;

import android.widget.Toast;

class AddUnavailableToast implements Runnable {
    final AddTouchHandler handler;

    AddUnavailableToast(AddTouchHandler handler) {
        this.handler = handler;
    }

    public void run() {
        Toast.makeText(handler.fragment.getActivity(), "The Add is not available in far vision",
                Toast.LENGTH_SHORT).show();
    }
}
