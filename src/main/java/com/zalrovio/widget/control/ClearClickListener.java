/*
 * Clears the number pad by emptying the entered digits and blanking the shared static value view
 * to match.
 */
package com.zalrovio.widget.control;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
	final NumberPadDialog dialog;

	ClearClickListener(final NumberPadDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		dialog.entered = "";
		NumberPadDialog.valueView.setText(dialog.entered);
	}
}
