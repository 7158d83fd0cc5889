/*
 * Timer task that, unless the shared DataSetManager is busy, fetches from the server, records the
 * result in the fragment's serverConnected flag and posts the matching indicator state to the UI
 * thread.
 */
package com.zalrovio.eyetest;

import android.view.View;

import java.util.TimerTask;

/**
 * Checks the server connection and updates its indicator
 *
 */
class ServerPollTask extends TimerTask {
	final VX55ManFragment fragment;
	ServerPollTask(final VX55ManFragment fragment) {
		this.fragment=fragment;
	}
	@Override
	public void run() {
		DataSetManager manager = DataSetManager.getInstance(fragment.getActivity());
		if (!manager.isBusy()) {
			fragment.serverConnected = manager.fetchFromServer();

			if (fragment.serverConnected) {
				fragment.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Only the refresh button update depends on the dialog existing; the
						// server icon still switches to tile 1 when connected.
						if (fragment.refractionDialog!=null)
						fragment.refreshButton.setVisibility(View.VISIBLE);
						fragment.serverIcon.setCurrentTileIndex(1);
					}
				});
			}				
			else {
				fragment.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (fragment.refractionDialog!=null)
						fragment.refreshButton.setVisibility(View.INVISIBLE);
						fragment.serverIcon.setCurrentTileIndex(0);
					}
				});
			}
		}
	}
}
