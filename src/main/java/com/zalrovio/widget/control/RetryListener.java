package com.zalrovio.widget.control;

/**
 * Callback to notify when user wished to retry the last failed operation
 */
public interface RetryListener {
	/**
	 * Called if user chose to retry the operation
	 */
	public void onRetry();
}
