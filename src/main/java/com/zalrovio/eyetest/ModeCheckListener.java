/*
 * Applies the multi mode switch. It stores the mode, sets the enabled state and alpha of the two
 * ID fields, then asks the settings fragment to update its connection timer.
 */
package com.zalrovio.eyetest;

import android.widget.CompoundButton;

class ModeCheckListener implements CompoundButton.OnCheckedChangeListener {

	final PrefFragment fragment;
	
	ModeCheckListener(PrefFragment frag) {fragment = frag;}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		VX55Settings.getInstance(null).setMultiMode(isChecked);
		// The ID fields are enabled only when multi mode is on and the LAN box is in use; for
		// example, mode on with no box keeps them disabled.
		fragment.vx55IdField.setEnabled(isChecked&&VX55Settings.getInstance(null).isVsxLanBoxUsed());
		fragment.vx55IdField.setAlpha(
				isChecked&&VX55Settings.getInstance(null).isVsxLanBoxUsed()?
				1f:0.3f);
		fragment.vx55IdField.setAlpha(isChecked?1f:0.3f);

		fragment.chartIdField.setEnabled(isChecked&&VX55Settings.getInstance(null).isVsxLanBoxUsed());
		fragment.chartIdField.setAlpha(
				isChecked&&VX55Settings.getInstance(null).isVsxLanBoxUsed()?
				1f:0.3f);
		fragment.chartIdField.setAlpha(isChecked?1f:0.3f);
		// The mode is stored first so updateConnectionTimer reads the new value.
		VX55Settings.getInstance(null).getFragment().updateConnectionTimer();
		
	}

}
