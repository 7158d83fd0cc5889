package com.zalrovio.eyetest;

/**
 * The chart value last sent to the device for one eye by its accessory dial.
 */
class ChartState {
	private int value;

	void update(int value) {
		this.value = value;
	}
}
