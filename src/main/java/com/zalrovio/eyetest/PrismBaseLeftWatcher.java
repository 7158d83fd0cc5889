/*
 * Keeps the left prism base setting in step with its text field. After each edit the text is
 * parsed, held to 0..20 with a toast and a rewrite of the field when out of range, and saved to
 * the shared settings.
 */
package com.zalrovio.eyetest;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class PrismBaseLeftWatcher implements TextWatcher {
	final PrefFragment fragment;
	
	PrismBaseLeftWatcher(PrefFragment frag) {fragment = frag;}

	@Override
	public void afterTextChanged(Editable s) {
		float value=0;
		// Empty or unparsable text is taken as 0 and stored.
		try{value=Float.parseFloat(s.toString());}catch(NumberFormatException nfe){}
		// Values outside 0..20 are clamped, e.g. 25 shows and stores as 20, -3 as 0.
		if(value<0){
			Toast.makeText(fragment.getActivity(),"Min value = 0", Toast.LENGTH_SHORT).show();
			// The field is rewritten with an in-range value, so parsing that text again falls into
			// neither branch.
			fragment.baseLeftField.setText("0");
			value=0;
		}
		else if(value>20){
			Toast.makeText(fragment.getActivity(),"Max value = 20",Toast.LENGTH_SHORT).show();
			fragment.baseLeftField.setText("20");
			value=20;
		}
		VX55Settings.getInstance(null).setPrismBaseLeft(value);

	}
	
	
	/**
	 * Only afterTextChanged acts; both per-keystroke callbacks are left empty.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

}
