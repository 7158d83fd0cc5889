/*
 * Runs the owner's XML export in the background and prints the stack trace of any IOException. It
 * then dismisses the owner's report dialog once the export returns or throws an IOException.
 */
package com.zalrovio.eyetest;

import java.io.IOException;

class ReportRetrySendTask implements Runnable {
    final ReportRetryListener listener;

    ReportRetrySendTask(ReportRetryListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            this.listener.launcher.owner.exportXml();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        this.listener.launcher.owner.reportDialog.dismiss();
    }
}
