/*
 * Pushes the holder's current status message and value into its progress dialog. Once DownloadTask
 * has nulled the dialog, updates are skipped.
 */
package com.zalrovio.eyetest;

class ProgressUpdateTask implements Runnable {
	final DataSetManager holder;
	
	ProgressUpdateTask(DataSetManager holder){
		this.holder = holder;
	}
	
	@Override
	public void run() {

		if (holder.progressDialog != null) {
			holder.progressDialog.showProgress(holder.statusMessage,
					holder.statusValue);
		}
	}

}
