/*
 * Appends 9 to the number pad's entry on click; appendDigit applies the five-digit limit and
 * masking.
 */
package com.zalrovio.widget.control;

import android.view.View;

class NineKeyListener implements View.OnClickListener {
	final NumberPadDialog dialog;

	NineKeyListener(final NumberPadDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		dialog.appendDigit("9");
	}
}
