/*
 * Handles the number pad's Ok button by dismissing the dialog, then passing the entered digits,
 * read through the pad's owner reference, to the formatter.
 */
package com.zalrovio.widget.control;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final NumberPadDialog numberPad;
	private final TextFormatter callback;

	ConfirmClickListener(final NumberPadDialog numberPad, TextFormatter callback) {
		this.numberPad = numberPad;
		this.callback = callback;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		// The value may be empty.
		callback.format(numberPad.owner.getValue());
	}
}
