package com.zalrovio.eyetest;

class DelayedResetRunnable implements Runnable {
	final UiStateRunnable owner;
	DelayedResetRunnable(final UiStateRunnable owner) {
		this.owner=owner;
	}
	@Override
	public void run() {
		// Waits until more than 22000 ms have passed, then calls stop() on both messages.
		long startTime=System.currentTimeMillis();
		while (System.currentTimeMillis()-startTime<=22*1000) {
			// busy, busy !
		}
		VX55ManFragment.statusMessage.stop();
		VX55ManFragment.detailMessage.stop();
	}
}
