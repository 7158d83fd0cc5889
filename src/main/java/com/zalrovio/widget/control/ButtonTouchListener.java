package com.zalrovio.widget.control;

import android.view.MotionEvent;
import android.view.View;

/**
 * Listener to change buttons 
 *
 */
class ButtonTouchListener implements View.OnTouchListener {

	/**
	 * The button we listen to
	 */
	final ButtonCmdL40 button;
	
	/**
	 * @param button
	 */
	ButtonTouchListener(ButtonCmdL40 button) {
		this.button = button;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		// Down dims the background to alpha 100 of 255 and shows the pressed resource; up restores
		// 255.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			button.getBackground()
					.setAlpha(100);
			// A negative resource id means none is configured.
			if (button.pressedBackgroundRes >= 0) {
				button.setBackgroundResource(button.pressedBackgroundRes);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			button.getBackground()
					.setAlpha(255);
			if (button.pressedBackgroundRes >= 0 && button.enabledBackgroundRes >= 0) {
				button.setBackgroundResource(button.enabledBackgroundRes);
			}
			// The command is applied only on release and only if the button has one: the chart
			// renderer runs the test first, then the click sound plays, then the fragment is notified.
			if (button.cmd != null) {
				button.chartRenderer.runTest(button.cmd);
				button.clickSound.playClick();
				ButtonCmdL40.fragment.applyTestType(button.cmd.category);
			}
		}
		// Consuming the event lets the view receive the ACTION_UP that follows.
		return true;
	}
}
