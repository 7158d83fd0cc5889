package com.zalrovio.eyetest;

import com.zalrovio.widget.control.BlendedSprite;

/**
 * Control element stopping the exam
 *
 */
class ResetButton extends BlendedSprite {
	final VX55ManFragment fragment;
	ResetButton(final VX55ManFragment fragment,
			final float pX, final float pY,
			final org.andengine.opengl.c.c.b pTextureRegion,
			final org.andengine.opengl.d.e pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		this.fragment=fragment;
	}
	
	/**
	 * Leaving exam mode hides the previous session and resets transfers. When exam mode is already
	 * off, the touch is not consumed.
	 */
	@Override
	public boolean a(final org.andengine.d.b.a_2 pSceneTouchEvent,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		if (fragment.examMode) {
			fragment.examMode=!fragment.examMode;
			fragment.menuBackground2Sprite.e(fragment.examMode);
			fragment.showPreviousSession(false);
			fragment.dataSetManager.resetTransfers();
			return true;
		}
		else
			return false;
	}
}
