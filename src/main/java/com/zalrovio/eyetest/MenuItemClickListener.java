/*
 * Routes side menu taps to the main activity, but only once the license is activated. Row 0
 * toggles the menu, row 2 toggles the fragment, and other rows do nothing.
 */
package com.zalrovio.eyetest;

import android.view.View;
import android.widget.AdapterView;

class MenuItemClickListener implements AdapterView.OnItemClickListener {

	final MainActivity activity;
	
	MenuItemClickListener(MainActivity act) {activity = act;}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		//toggle the menu
		if(position==0 && LicenseManager.getInstance(activity).isActivated()) {activity.toggleMenu(null);}
		//toggle the fragment
		if(position==2 && LicenseManager.getInstance(activity).isActivated()) {activity.toggleFragment();}
	}

}
