package com.zalrovio.eyetest;

import android.widget.CompoundButton;

class PositiveCylCheckListener implements CompoundButton.OnCheckedChangeListener {
	final PrefFragment fragment;
	
	PositiveCylCheckListener(PrefFragment frag) {fragment = frag;}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		VX55Settings.getInstance(null).setPositiveCyl(isChecked);
		// The flag is saved before resetAllWheels so shown values use the new cylinder sign.
		VX55Settings.getInstance(null).getFragment().resetAllWheels();
	}

}
