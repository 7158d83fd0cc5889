package com.zalrovio.widget.control;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final NumberPadDialog dialog;
	private final TextFormatter callback;

	ConfirmClickListener(final NumberPadDialog dialog, TextFormatter callback) {
		this.dialog = dialog;
		this.callback = callback;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		// The parameter shadows the field; this.dialog is the number pad. The value may be empty.
		callback.format(this.dialog.owner.getValue());
	}
}
