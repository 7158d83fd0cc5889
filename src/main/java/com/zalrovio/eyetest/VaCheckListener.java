package com.zalrovio.eyetest;

import android.widget.CompoundButton;

class VaCheckListener implements CompoundButton.OnCheckedChangeListener {
	final PrefFragment fragment;
	
	VaCheckListener(PrefFragment frag) {fragment = frag;}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		VX55Settings.getInstance(null).setVA(isChecked);
		// The flag is stored first so updateVaVisibility sees the new VA value.
		VX55Settings.getInstance(null).getFragment().updateVaVisibility();
	}
}
