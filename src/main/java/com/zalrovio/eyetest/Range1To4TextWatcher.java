/*
 * Checks the VX55 id text after each edit. Numbers outside the checked range are replaced in the
 * field, and the resulting text is stored in VX55Settings.
 */
package com.zalrovio.eyetest;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class Range1To4TextWatcher implements TextWatcher {
	final PrefFragment fragment;
	
	Range1To4TextWatcher(PrefFragment frag) {fragment = frag;}

	@Override
	public void afterTextChanged(Editable s) {
		int value=1;
		String sText=s.toString();
		// Empty or non-numeric text keeps value 1, so that text is stored exactly as typed.
		try{value=Integer.parseInt(sText);}catch(NumberFormatException nfe){}
		if(value<0){
		Toast.makeText(fragment.getActivity(),"only values between 1 & 4 are allowed",Toast.LENGTH_SHORT).show();
		fragment.vx55IdField.setText(String.format("%02d",1));
		sText=new String("01");
		} else if(value>4){
		Toast.makeText(fragment.getActivity(),"only values between 1 & 4 are allowed",Toast.LENGTH_SHORT).show();
		fragment.vx55IdField.setText(String.format("%02d",4));
		sText=new String("04");
		}
		VX55Settings.getInstance(null).setVx55Id(sText);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

}
