package com.zalrovio.eyetest;

import com.zalrovio.widget.control.PopupListener;

/**
 * Brings the exam screen back once the retinoscopy popup has closed: retinoscopy stays on with no
 * area selected, so the retinoscopy button shows frame 0 and its next tap asks for an area again.
 */
class RetinoPopupListener implements PopupListener {
	final VX55ManFragment fragment;
	RetinoPopupListener(final VX55ManFragment fragment) {
		this.fragment=fragment;
	}
	@Override
	public void onPopupClosed(int code) {
		fragment.retinoSprite.setCurrentTileIndex(0);
	}
}
