package com.zalrovio.widget.control;

/**
 * Callback on wheel operation.
 */
public interface MoveListener
{
	/**
	 * Called as the user moves a wheel.
	 * @param wheelControl  The wheel that moved.
	 */
	void onMove(RotactorControl wheelControl, float oldValue, float newValue, boolean userAction, boolean continuous, float delta);
}
