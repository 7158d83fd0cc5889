/*
 * Checks the chart id text after each edit. A number in range is stored as a two-digit string, and
 * an out-of-range number resets the field to 01.
 */
package com.zalrovio.eyetest;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class Range1To9TextWatcher implements TextWatcher {
	final PrefFragment fragment;
	
	Range1To9TextWatcher(PrefFragment frag) {fragment = frag;}

	@Override
	public void afterTextChanged(Editable s) {
		int value=0;
		// Unparsable text leaves 0, which is stored as 00. For example, 3 is stored as 03, while
		// 12 shows the toast and stores nothing in this call.
		try{value=Integer.parseInt(s.toString());}catch(NumberFormatException nfe){}
		if(value<0 || value>9){
		Toast.makeText(fragment.getActivity(),"only values between 1 & 9 are allowed",Toast.LENGTH_SHORT).show();
		fragment.chartIdField.setText(String.format("%02d",1));
		} else{VX55Settings.getInstance(null).setChartId(String.format("%02d",value));}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

}
