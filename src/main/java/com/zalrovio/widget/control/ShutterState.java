package com.zalrovio.widget.control;

/**
 * Shutter positions
 * 
 */
public enum ShutterState {

	/**
	 * Shutter is fully closed
	 */
	CLOSED,
	/**
	 * Shutter is fully open
	 */
	OPEN;
}
