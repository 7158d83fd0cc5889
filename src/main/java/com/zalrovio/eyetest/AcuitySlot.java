package com.zalrovio.eyetest;

import org.andengine.c.f.b_2;

/**
 * One VA slot of the exam screen. The value lives in the slot's text, so what the chart writes is
 * what the screen shows and what the export reads. A slot is active exactly while its text shows,
 * whoever shows or hides it (the chart, the shade, the VA setting).
 */
class AcuitySlot {
	private final b_2 text;

	AcuitySlot(b_2 text) {
		this.text = text;
	}

	void setActive(boolean active) {
		text.e(active);
	}

	boolean isActive() {
		return text.isVisible();
	}

	void setValue(String value) {
		text.a(value);
	}

	CharSequence getValue() {
		return text.c();
	}
}
