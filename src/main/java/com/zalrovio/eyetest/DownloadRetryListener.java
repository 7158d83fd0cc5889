/*
 * Retry action for the download error dialog; restarts retrieval in the holder's stored mode.
 */
package com.zalrovio.eyetest;

import com.zalrovio.widget.control.RetryListener;

class DownloadRetryListener implements RetryListener {
	final DownloadErrorDialogTask showTask;
	
	
	DownloadRetryListener(DownloadErrorDialogTask showTask){
		this.showTask =showTask;
	}

	@Override
	public void onRetry() {
		showTask.downloadTask.holder.startRetrieve(null,
				showTask.downloadTask.holder.mode);
	}

}
