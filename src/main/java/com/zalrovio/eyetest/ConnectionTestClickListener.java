/*
 * On click, asks the Bluetooth link, obtained with the fragment's activity, whether it is
 * connected, and shows "Connection OK" or "Connection Failed" in a short toast.
 */
package com.zalrovio.eyetest;

import android.view.View;
import android.widget.Toast;

class ConnectionTestClickListener implements View.OnClickListener {

	final PrefFragment fragment;
	
	ConnectionTestClickListener(PrefFragment frag) {fragment = frag;}
	
	@Override
	public void onClick(View v) {
		if(BluetoothLink.getInstance(fragment.getActivity()).isConnected())
			Toast.makeText(fragment.getActivity(), "Connection OK", Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(fragment.getActivity(), "Connection Failed", Toast.LENGTH_SHORT).show();
	}

}
