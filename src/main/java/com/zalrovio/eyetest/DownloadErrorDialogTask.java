/*
 * Shows an error report dialog built from the download holder's context and errors. A retry action
 * is wired in that restarts retrieval through the same holder.
 */
package com.zalrovio.eyetest;

import com.zalrovio.widget.control.ErrorReportDialog;

class DownloadErrorDialogTask implements Runnable {

final DownloadTask downloadTask;

	
	DownloadErrorDialogTask(DownloadTask downloadTask){
		this.downloadTask = downloadTask;
	}
	
	@Override
	public void run() {

		ErrorReportDialog errdialog = new ErrorReportDialog(
				downloadTask.holder.context);
		errdialog.setErrors(downloadTask.holder.errors);
		errdialog
				.setRetryListener(new DownloadRetryListener(this));
		errdialog.show();
	}
}
