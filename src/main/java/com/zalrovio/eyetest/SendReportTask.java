/*
 * Exports the report XML on the worker thread that ValidateClickListener starts, then closes the
 * report dialog. An IOException is printed and the dialog still closes.
 */
package com.zalrovio.eyetest;

import java.io.IOException;

class SendReportTask implements Runnable {
	final ValidateClickListener parent;
	
	SendReportTask(ValidateClickListener parent){
		this.parent = parent;
	}

	@Override
	public void run() {
		try {
			parent.parent.owner.exportXml();
		} catch (IOException exe) {
			exe.printStackTrace();
		}
		parent.parent.owner.reportDialog.dismiss();
	}
}
