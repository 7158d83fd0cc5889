package com.zalrovio.eyetest;

import java.util.TimerTask;

class ConnectionPollTask extends TimerTask {
	final PrefFragment fragment;
	
	ConnectionPollTask(PrefFragment frag) {fragment = frag;}
	
	@Override
	public void run() {
		//update the connection indicator on the UI thread
		fragment.getActivity().runOnUiThread(new ColorUpdateRunnable(this));
	}

}
