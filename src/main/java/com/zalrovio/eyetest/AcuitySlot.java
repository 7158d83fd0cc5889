package com.zalrovio.eyetest;

import org.andengine.c.f.b_2;

/**
 * One VA slot of the exam screen. The value lives in the slot's text, so what the chart writes is
 * what the screen shows and what the export reads. An active slot is shown; texts start shown.
 */
class AcuitySlot {
	private final b_2 text;
	private boolean active = true;

	AcuitySlot(b_2 text) {
		this.text = text;
	}

	void setActive(boolean active) {
		this.active = active;
		text.e(active);
	}

	boolean isActive() {
		return active;
	}

	void setValue(String value) {
		text.a(value);
	}

	CharSequence getValue() {
		return text.c();
	}
}
