package com.zalrovio.eyetest;


/**
 * Runnable updating the screen once the exam session
 * has been memorised
 *
 */
class UiStateRunnable implements Runnable {
	final VX55ManFragment fragment;
	private final boolean finished;
	UiStateRunnable(final VX55ManFragment fragment, final boolean finished) {
		this.fragment=fragment;
		this.finished=finished;
	}
	/**
	 * Does nothing when finished is true. Otherwise it records the current manager as the previous
	 * session and sets the previous flag in settings.
	 */
	@Override
	public void run() {
		if (!finished) {
			fragment.previousDataSetManager=fragment.dataSetManager;
			VX55Settings.getInstance(null).setPrevious(true);
			fragment.showPreviousSession(true);
			fragment.dataSetManager.resetTransfers();
			
			// Reset blink messages
			fragment.firstBlinkMessage.stop();
			fragment.secondBlinkMessage.stop();
							
			// For positive cylinder, reset the status messages after a 22 second delay
			if (VX55Settings.getInstance(null).isPositiveCyl()) {
				// The 22 second wait runs on its own thread, so this runnable returns at once.
				new Thread(new DelayedResetRunnable(this)).start();						
			}
		}
	}
}
