package com.zalrovio.eyetest;

class ReportRetryListener implements com.zalrovio.widget.control.RetryListener {
    final ReportLauncher launcher;

    ReportRetryListener(ReportLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onRetry() {

        // Only creates, titles and shows the dialog when none exists, so repeated retries reuse
        // the same one.
        if (this.launcher.owner.progressDialog == null) {
            this.launcher.owner.progressDialog = new com.zalrovio.widget.control.ProgressDialog(this.launcher.owner.context);
            VX55Settings settings = VX55Settings.getInstance(null);
            if (settings.isUseAkr()) {
                this.launcher.owner.progressDialog.setTitle("Sending report to Lan Box");
            } else {
                this.launcher.owner.progressDialog.setTitle("Sending report to VXBOX");
            }
            this.launcher.owner.progressDialog.show();
        }

        // Each retry starts its own sending thread.
        Thread thread = new Thread(new ReportRetrySendTask(this));
        thread.start();
    }
}
