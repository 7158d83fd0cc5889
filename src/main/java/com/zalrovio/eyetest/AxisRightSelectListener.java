/*
 * Saves the right prism axis chosen in a spinner into the shared settings, which store it at once.
 */
package com.zalrovio.eyetest;

import android.view.View;
import android.widget.AdapterView;

class AxisRightSelectListener implements AdapterView.OnItemSelectedListener {

	final PrefFragment fragment;
	
	AxisRightSelectListener(PrefFragment frag) {fragment = frag;}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		String itemText =parent.getItemAtPosition(position)==null?null:parent.getItemAtPosition(position).toString();
		if(itemText!=null){
			// Only the first three characters are parsed, so "135 deg" gives 135.0. Text shorter
			// than three characters makes substring throw, and non-numeric text makes parseFloat
			// throw.
			float value=Float.parseFloat(itemText.substring(0, 3));
			VX55Settings.getInstance(null).setPrismAxisRight(value);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {}

}
