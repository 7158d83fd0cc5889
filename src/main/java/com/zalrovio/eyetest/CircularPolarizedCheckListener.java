/*
 * Copies the circular polarized switch state into the VX55Settings instance from getInstance each
 * time the switch is toggled.
 */
package com.zalrovio.eyetest;

import android.widget.CompoundButton;

class CircularPolarizedCheckListener implements CompoundButton.OnCheckedChangeListener {
	final PrefFragment fragment;
	
	CircularPolarizedCheckListener(PrefFragment frag) {fragment = frag;}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		VX55Settings.getInstance(null).setCircularPolarized(isChecked);
	}

}
