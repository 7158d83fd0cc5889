package com.zalrovio.eyetest;

import com.zalrovio.widget.control.RetryListener;

class ResultDialogConfirmListener implements RetryListener {
	final ShowResultDialogTask showTask;
	
	
	ResultDialogConfirmListener(ShowResultDialogTask showTask){
		this.showTask =showTask;
	}

	@Override
	public void onRetry() {
		// Retries with a null first argument and the holder's current mode.
		showTask.dismissTask.holder.startRetrieve(null,
				showTask.dismissTask.holder.mode);
	}

}
