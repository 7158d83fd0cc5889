package com.zalrovio.widget.control;

/**
 * Callback when a popup of the exam screen closes.
 */
public interface PopupListener
{
	/**
	 * Called once the popup is dismissed.
	 * @param code  How it closed; 0 for the close button.
	 */
	void onPopupClosed(int code);
}
