/*
 * Applies the LAN box switch. It stores the flag, then enables the mode box, the ID fields and the
 * data switches to match. Alpha is 1 when the switch is on and 0.3 when it is off.
 */
package com.zalrovio.eyetest;

import android.widget.CompoundButton;

class EnableCheckListener implements CompoundButton.OnCheckedChangeListener {
	final PrefFragment fragment;
	
	EnableCheckListener(PrefFragment frag) {fragment = frag;}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		VX55Settings.getInstance(null).setVsxLanBoxUsed(isChecked);
		fragment.modeBox.setEnabled(isChecked);
		fragment.modeBox.setAlpha(isChecked?1f:0.3f);
		fragment.modeSwitch.setEnabled(isChecked);
		// The ID fields also need multi mode; for example, box on with multi mode off leaves them
		// disabled at alpha 0.3.
		fragment.vx55IdField.setEnabled(VX55Settings.getInstance(null).isMultiMode()&&isChecked);
		fragment.vx55IdField.setAlpha(VX55Settings.getInstance(null).isMultiMode()&&isChecked?1f:0.3f);
		fragment.chartIdField.setEnabled(VX55Settings.getInstance(null).isMultiMode()&&isChecked);
		fragment.chartIdField.setAlpha(VX55Settings.getInstance(null).isMultiMode()&&isChecked?1f:0.3f);
		fragment.dataBox.setEnabled(isChecked);
		fragment.arkDataSwitch.setEnabled(isChecked);
		fragment.lsmDataSwitch.setEnabled(isChecked);
		fragment.dataBox.setAlpha(isChecked?1f:0.3f);
	}
}
