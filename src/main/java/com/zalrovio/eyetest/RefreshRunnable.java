package com.zalrovio.eyetest;

/**
 * Refreshes the refraction data shown on the screen
 *
 */
class RefreshRunnable implements Runnable {
	/**
	 * Wraps refreshRefractionData so it can be handed on as a Runnable.
	 */
	final VX55ManFragment fragment;
	RefreshRunnable(final VX55ManFragment fragment) {
		this.fragment=fragment;
	}
	@Override
	public void run() {
		fragment.refreshRefractionData();				
	}
}
