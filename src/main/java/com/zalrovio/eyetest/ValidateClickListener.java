/*
 * Handles the report's validate button. With the LAN box in use, it shows a progress dialog and
 * sends the report on a new thread. Otherwise it tells the fragment the export is done, passing
 * fromLan, and closes the report.
 */
package com.zalrovio.eyetest;

import android.view.View;

import com.zalrovio.widget.control.ProgressDialog;

class ValidateClickListener implements View.OnClickListener {
	final ReportDialogUpdater parent;
	
	ValidateClickListener(ReportDialogUpdater parent){
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {

		// Send the report through the box, or hand it back to the fragment

		if (VX55Settings.getInstance(null).isVsxLanBoxUsed()) {
			// A progress dialog is created only if none exists, so repeated clicks reuse it. Its
			// title depends on isUseAkr.
			if(parent.owner.progressDialog == null){
				parent.owner.progressDialog = new ProgressDialog(parent.owner.context);
				if(VX55Settings.getInstance(parent.owner.context).isUseAkr())
					parent.owner.progressDialog.setTitle("Sending report to Lan Box");
				else
					parent.owner.progressDialog.setTitle("Sending report to VXBOX");
				parent.owner.progressDialog.show();
			}
			new Thread(new SendReportTask(this)).start();
		} else {
			if(parent.owner.fragment != null){
				parent.owner.fragment.onExportDone(parent.owner.fromLan);
			}
			
			parent.owner.reportDialog.dismiss();
		}
	}
}
