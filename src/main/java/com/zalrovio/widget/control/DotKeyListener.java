/*
 * Listens to the number pad's dot key; a click leaves the entered value and the display unchanged.
 */
package com.zalrovio.widget.control;

import android.view.View;

class DotKeyListener implements View.OnClickListener {
	final NumberPadDialog dialog;

	DotKeyListener(final NumberPadDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
	}
}
