/*
 * Device buttons, each addressed by a group number and a bit index within that group, as listed
 * below.
 */
package com.zalrovio.eyetest;

public enum DeviceButton {	
	RESET			(1, 7), 
	CORNEA_LED		(1, 6), 
	NEAR_FAR		(1, 5), 
	CROSS_CYL_PWR	(1, 4), 
	CROSS_CYL_NUM	(1, 3), 
	CROSS_CYL_EYE	(1, 2), 
	RIGHT_SHADE		(1, 1), 
	LEFT_SHADE		(1, 0), 
	DIPPED_HEADLIGHT(3, 7), 
	LEFT_PRISM		(3, 3), 
	RIGHT_PRISM		(3, 4), 
	HARD_RESET		(3, 0) ; 
	
	public int group, bit;
	private DeviceButton(int group, int bit) {
		this.group = group;
		this.bit = bit;
	}

}
