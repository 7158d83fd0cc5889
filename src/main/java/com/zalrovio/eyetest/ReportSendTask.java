package com.zalrovio.eyetest;

import java.io.IOException;

class ReportSendTask implements Runnable {
    final ReportListener listener;

    ReportSendTask(ReportListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Export failures are only printed; the dialog is dismissed either way.
        try {
            this.listener.launcher.owner.exportXml();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        this.listener.launcher.owner.reportDialog.dismiss();
    }
}
