package com.zalrovio.eyetest;

import com.zalrovio.widget.control.ErrorReportDialog;

/**
 * Shows the collected errors. Choosing retry restarts retrieval in the same mode.
 */
class ShowResultDialogTask implements Runnable {

final DialogDismissTask dismissTask;

	
	ShowResultDialogTask(DialogDismissTask dismissTask){
		this.dismissTask = dismissTask;
	}
	
	@Override
	public void run() {

		ErrorReportDialog errdialog = new ErrorReportDialog(
				dismissTask.holder.context);
		errdialog.setErrors(dismissTask.holder.errors);
		errdialog
				.setRetryListener(new ResultDialogConfirmListener(this));
		errdialog.show();
	}
}
