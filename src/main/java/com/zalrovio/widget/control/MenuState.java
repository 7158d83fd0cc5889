package com.zalrovio.widget.control;

/**
 * Fly-out menu positions
 * 
 */
public enum MenuState {

	/**
	 * Menu is fully closed
	 */
	CLOSED,
	/**
	 * Menu is fully open
	 */
	OPEN;
}
