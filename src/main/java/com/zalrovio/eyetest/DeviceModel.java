package com.zalrovio.eyetest;

public enum DeviceModel {
	VX55,
	VX35,
	VX95;
	
	/**
	 * Map the model name string to the internal enumeration
	 * @param name Name string
	 * @return Enumeration
	 */
	static DeviceModel fromName(String name) {
		if (name.toUpperCase().equals("VX35"))
			return VX35;
		else if (name.toUpperCase().equals("VX95"))
			return VX95;
		else
			return VX55;
	}
}
