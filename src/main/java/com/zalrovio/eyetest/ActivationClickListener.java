/*
 * Checks the typed activation key when the activate button is clicked. A valid key locks the key
 * field and hides the button, and an invalid one unlocks them. In both cases the typed key is then
 * saved to shared preferences.
 */
package com.zalrovio.eyetest;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

class ActivationClickListener implements View.OnClickListener {
	final PrefFragment fragment;
	private TextView keyField;
	private ImageView statusImage;
	
	
	public ActivationClickListener(
			PrefFragment frag,
			TextView keyView,
			ImageView statusView) {
		fragment = frag;
		keyField=keyView;
		statusImage=statusView;
	}

	@Override
	public void onClick(View v) {
		// The button is looked up by id inside the clicked view, so v must be that button or
		// contain it. Otherwise the lookup gives null and the visibility calls fail.
		Button activationButton = ((Button)v.findViewById(R.id.activate));
		if(fragment.licenseManager.checkActivationKey(keyField.getText().toString())){
			Toast.makeText(fragment.getActivity(), "Valid Key", Toast.LENGTH_SHORT).show();
			statusImage.setVisibility(View.VISIBLE);
	   		fragment.finalKeyField.setEnabled(false);
	   		fragment.finalKeyField.setClickable(false);
	   		fragment.finalKeyField.setFocusable(false);
			activationButton.setVisibility(View.INVISIBLE);
		} else {
			Toast.makeText(fragment.getActivity(), "Invalid Key", Toast.LENGTH_SHORT).show();
			statusImage.setVisibility(View.INVISIBLE);
			fragment.finalKeyField.setEnabled(true);
			fragment.finalKeyField.setClickable(true);
	   		fragment.finalKeyField.setFocusable(true);
			activationButton.setVisibility(View.VISIBLE);
		}
		// This runs for valid and invalid keys alike; mode 0 is private, and commit writes the
		// value before returning.
		fragment.getActivity().getSharedPreferences("com.zalrovio.vx55",0).edit().putString(
				"com.zalrovio.vx55.activationKey",keyField.getText().toString()).commit();
		
	}

}
