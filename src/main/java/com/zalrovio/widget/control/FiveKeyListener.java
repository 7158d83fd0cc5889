/*
 * Appends 5 to the number pad's entry on click; appendDigit applies the five-digit limit and
 * masking.
 */
package com.zalrovio.widget.control;

import android.view.View;

class FiveKeyListener implements View.OnClickListener {
	final NumberPadDialog dialog;

	FiveKeyListener(final NumberPadDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		dialog.appendDigit("5");
	}
}
