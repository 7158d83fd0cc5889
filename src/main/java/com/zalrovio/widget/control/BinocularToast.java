/*
 * Shows a short toast saying binocular mode is unavailable. PrismTouchSprite posts it to the UI
 * thread on touch-up while binocular mode is on.
 */
package com.zalrovio.widget.control;

import android.widget.Toast;

class BinocularToast implements Runnable {
	final PrismTouchSprite touchHandler;

	BinocularToast(final PrismTouchSprite touchHandler) {
		this.touchHandler = touchHandler;
	}

	@Override
	public void run() {
		Toast.makeText(touchHandler.controller.activity,
				"The Binocular mode is not available for Prism and Cross Cylinder",
				Toast.LENGTH_SHORT)
				.show();
	}
}
