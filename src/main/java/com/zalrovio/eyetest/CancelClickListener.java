/*
 * Dismisses the owner's report dialog when its cancel button is clicked, exporting nothing.
 */
package com.zalrovio.eyetest;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final ReportDialogUpdater parent;
	
	CancelClickListener(ReportDialogUpdater parent){
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		parent.owner.reportDialog.dismiss();
	}
}
