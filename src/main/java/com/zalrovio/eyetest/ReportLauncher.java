/*
 * Shows the error report dialog with the owner's collected errors, plus a retry listener that can
 * send the report again.
 */
package com.zalrovio.eyetest;

class ReportLauncher implements Runnable {
    final DataSetManager owner;

    ReportLauncher(DataSetManager manager) {
        this.owner = manager;
    }

    @Override
    public void run() {
        com.zalrovio.widget.control.ErrorReportDialog errorDialog = new com.zalrovio.widget.control.ErrorReportDialog(this.owner.context);
        errorDialog.setErrors(this.owner.errors);
        errorDialog.setRetryListener(new ReportRetryListener(this));
        errorDialog.show();
    }
}
