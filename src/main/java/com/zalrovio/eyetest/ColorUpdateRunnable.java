/*
 * Sets the connect box background to the theme color while the Bluetooth link is connected and to
 * the accent color otherwise; ConnectionPollTask posts it to the UI thread.
 */
package com.zalrovio.eyetest;

class ColorUpdateRunnable implements Runnable {

	final ConnectionPollTask task;
	
	ColorUpdateRunnable(ConnectionPollTask task) {this.task = task;}
	
	@Override
	public void run() {
		if(BluetoothLink.getInstance(null).connected)
			task.fragment.backConnectBox.setBackgroundColor(task.fragment.themeColor);
		else 
			task.fragment.backConnectBox.setBackgroundColor(task.fragment.accentColor);
	}

}
