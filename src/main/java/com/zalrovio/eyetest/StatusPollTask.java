/*
 * Timer task mirroring the Bluetooth link's connected flag in a two-tile icon: tile 1 when
 * connected, tile 0 otherwise.
 */
package com.zalrovio.eyetest;


import java.util.TimerTask;

class StatusPollTask extends TimerTask {
	final VX55ManFragment fragment;
	StatusPollTask(final VX55ManFragment fragment) {
		this.fragment=fragment;
	}
	@Override
	public void run() {
		// Bluetooth Connection status
		if (BluetoothLink.getInstance(null).connected)
			fragment.bluetoothIcon.setCurrentTileIndex(1);
		else
			fragment.bluetoothIcon.setCurrentTileIndex(0);
	}
}
