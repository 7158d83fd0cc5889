/*
 * Copies the LSM data switch state into the VX55Settings instance from getInstance each time the
 * switch is toggled.
 */
package com.zalrovio.eyetest;

import android.widget.CompoundButton;

class LsmDataCheckListener implements CompoundButton.OnCheckedChangeListener {
	final PrefFragment fragment;
	
	LsmDataCheckListener(PrefFragment frag) {fragment = frag;}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		VX55Settings.getInstance(null).setLsmDataUsed(isChecked);
	}
}
