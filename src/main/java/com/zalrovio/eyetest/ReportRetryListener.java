/*
 * On retry, shows a progress dialog on the owner, creating it only if none exists yet and titling
 * it by the AKR setting, then runs the export on a new background thread.
 */
package com.zalrovio.eyetest;

class ReportRetryListener implements com.zalrovio.widget.control.RetryListener {
    final ReportLauncher launcher;

    ReportRetryListener(ReportLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onRetry() {

        if (this.launcher.owner.progressDialog == null) {
            this.launcher.owner.progressDialog = new com.zalrovio.widget.control.ProgressDialog(this.launcher.owner.context);
            if (VX55Settings.getInstance(null).isUseAkr()) {
                this.launcher.owner.progressDialog.setTitle("Sending report to Lan Box");
            } else {
                this.launcher.owner.progressDialog.setTitle("Sending report to VXBOX");
            }
            this.launcher.owner.progressDialog.show();
        }

        new Thread(new ReportRetrySendTask(this)).start();
    }
}
