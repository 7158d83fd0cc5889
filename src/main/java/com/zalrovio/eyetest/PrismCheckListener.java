package com.zalrovio.eyetest;

import android.widget.CompoundButton;

class PrismCheckListener implements CompoundButton.OnCheckedChangeListener {

	final PrefFragment fragment;
	
	PrismCheckListener(PrefFragment frag) {fragment = frag;}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// The switch state goes straight into the shared settings as the prism flag.
		VX55Settings.getInstance(null).setPrism(isChecked);
	}

}
