package com.zalrovio.eyetest;

import com.zalrovio.widget.control.BlendedSprite;

/**
 * Control element toggling exam mode
 *
 */
class NewPatientButton extends BlendedSprite {
	final VX55ManFragment fragment;
	NewPatientButton(final VX55ManFragment fragment, final float pX, final float pY,
			final org.andengine.opengl.c.c.b pTextureRegion, final org.andengine.opengl.d.e pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		this.fragment=fragment;
	}

	/**
	 * infoSprite gets false on every event, but the mode flips only when f() holds. The method
	 * always returns true.
	 */
	@Override
	public boolean a(final org.andengine.d.b.a_2 pSceneTouchEvent,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		fragment.infoSprite.e(false);
		if (pSceneTouchEvent.f()) {
			fragment.examMode=!fragment.examMode;
			fragment.menuBackground2Sprite.e(fragment.examMode);
		}
		return true;
	}
}
