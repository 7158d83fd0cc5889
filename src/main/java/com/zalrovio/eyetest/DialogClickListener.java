/*
 * Dialog button handler tied to the main activity; its onClick takes no action for any button.
 */
package com.zalrovio.eyetest;

import android.content.DialogInterface;

class DialogClickListener implements android.content.DialogInterface.OnClickListener {

	final MainActivity activity;
	
	DialogClickListener(MainActivity act) {activity = act;}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
