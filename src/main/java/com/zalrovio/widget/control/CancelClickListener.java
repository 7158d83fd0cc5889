/*
 * Handles the number pad's Cancel button by dismissing the dialog and then calling the formatter's
 * getText, without passing it the entered digits.
 */
package com.zalrovio.widget.control;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final NumberPadDialog numberPad;
	private final TextFormatter callback;

	CancelClickListener(final NumberPadDialog numberPad, TextFormatter callback) {
		this.numberPad = numberPad;
		this.callback = callback;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		callback.getText();
	}
}
