/*
 * Handles a tap in the device list. It takes the Bluetooth address from the row text, saves it to
 * private shared preferences and shows it in the label. It then toasts whether the link reports a
 * connection.
 */
package com.zalrovio.eyetest;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

class DeviceSelectListener implements AdapterView.OnItemClickListener {

	final PrefFragment fragment;
	
	DeviceSelectListener(PrefFragment frag) {fragment = frag;}
	
	@Override
	public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
			//store the address in the prefs
			String dev=((TextView)view.findViewById(R.id.list_content)).getText().toString();
			// The address is the last 17 characters of the row, for example a row ending in
			// 00:11:22:33:44:55; row text shorter than 17 characters makes substring throw.
			String address=dev.substring(dev.length()-17);
			fragment.getActivity().getSharedPreferences("com.zalrovio.vx55",Context.MODE_PRIVATE).edit().putString("com.zalrovio.vx55.btdeviceid",address).commit();
			fragment.vx35Label.setText("Selected Device adress : "+address);

			if(BluetoothLink.getInstance(fragment.getActivity()).isConnected())
				Toast.makeText(fragment.getActivity(), "Connection OK", Toast.LENGTH_SHORT).show();
			else Toast.makeText(fragment.getActivity(), "Connection Failed", Toast.LENGTH_SHORT).show();

			}
}
