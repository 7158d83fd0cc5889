/*
 * Appends 3 to the number pad's entry on click; appendDigit applies the five-digit limit and
 * masking.
 */
package com.zalrovio.widget.control;

import android.view.View;

class ThreeKeyListener implements View.OnClickListener {
	final NumberPadDialog dialog;

	ThreeKeyListener(final NumberPadDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		dialog.appendDigit("3");
	}
}
