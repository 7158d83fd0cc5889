/*
 * Appends 8 to the number pad's entry on click; appendDigit applies the five-digit limit and
 * masking.
 */
package com.zalrovio.widget.control;

import android.view.View;

class EightKeyListener implements View.OnClickListener {
	final NumberPadDialog dialog;

	EightKeyListener(final NumberPadDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		dialog.appendDigit("8");
	}
}
