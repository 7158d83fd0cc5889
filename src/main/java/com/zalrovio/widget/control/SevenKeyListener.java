/*
 * Appends 7 to the number pad's entry on click; appendDigit applies the five-digit limit and
 * masking.
 */
package com.zalrovio.widget.control;

import android.view.View;

class SevenKeyListener implements View.OnClickListener {
	final NumberPadDialog dialog;

	SevenKeyListener(final NumberPadDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		dialog.appendDigit("7");
	}
}
