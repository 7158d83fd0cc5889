package com.zalrovio.eyetest;

import android.view.View;
import android.widget.Toast;

class ConnectionTestClickListener implements View.OnClickListener {

	final PrefFragment fragment;
	
	ConnectionTestClickListener(PrefFragment frag) {fragment = frag;}
	
	@Override
	public void onClick(View v) {
		// Reports the link state as a short toast each time the button is tapped.
		if(BluetoothLink.getInstance(fragment.b()).isConnected())
			Toast.makeText(fragment.b(), "Connection OK", Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(fragment.b(), "Connection Failed", Toast.LENGTH_SHORT).show();
	}

}
