package com.zalrovio.eyetest;

import org.andengine.entity.text.Text;

/**
 * One VA slot of the exam screen. The value lives in the slot's text, so what the chart writes is
 * what the screen shows and what the export reads. A slot is active exactly while its text shows,
 * whoever shows or hides it (the chart, the shade, the VA setting).
 */
class AcuitySlot {
	private final Text text;

	AcuitySlot(Text text) {
		this.text = text;
	}

	void setActive(boolean active) {
		text.setVisible(active);
	}

	boolean isActive() {
		return text.isVisible();
	}

	void setValue(String value) {
		text.setText(value);
	}

	CharSequence getValue() {
		return text.getText();
	}
}
