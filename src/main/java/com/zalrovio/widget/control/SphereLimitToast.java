/*
 * Shows a short toast on the controller's activity when run. Unlike the listener-bound toasts, it
 * keeps the WheelController itself.
 */
package com.zalrovio.widget.control;

import android.widget.Toast;

/**
 * Runnable for alerting about the limit reaching.
 */
class SphereLimitToast
		implements Runnable {
	final WheelController controller;

	SphereLimitToast(WheelController controller) {
		super();
		this.controller = controller;
	}

	public void run() {
		Toast.makeText(controller.activity, "Sphere is out of the limit. It has been modified to be compatible with current cylinder notation." , Toast.LENGTH_SHORT).show();
	}
}
