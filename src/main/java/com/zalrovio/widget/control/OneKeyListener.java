/*
 * Appends 1 to the number pad's entry on click; appendDigit applies the five-digit limit and
 * masking.
 */
package com.zalrovio.widget.control;

import android.view.View;

class OneKeyListener implements View.OnClickListener {
	final NumberPadDialog dialog;

	OneKeyListener(final NumberPadDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		dialog.appendDigit("1");
	}
}
