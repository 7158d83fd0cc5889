/*
 * Downloads data off the UI thread. It waits for the holder's busy flag to clear and claims it,
 * then downloads. Afterwards it releases the flag and dismisses and nulls the progress dialog.
 */
package com.zalrovio.eyetest;

import android.app.Activity;

class DownloadTask implements Runnable {
	final DataSetManager holder;
	
	DownloadTask(DataSetManager holder){
		this.holder = holder;
	}
	
	@Override
	public void run() {

		// Busy-wait until no other transfer is running
		synchronized (holder) {
			while (holder.busy)
				;
			holder.busy = true;
		}
		boolean success = holder.downloadData();
		holder.busy = false;
		holder.progressDialog.dismiss();
		holder.progressDialog = null;
		// On failure, the error dialog is posted to the UI thread.
		if (!success) {

			((Activity) holder.context).runOnUiThread(new DownloadErrorDialogTask(this));
		}
	}
}
