package com.zalrovio.eyetest;

import com.zalrovio.widget.control.BlendedSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Control element toggling exam mode
 *
 */
class NewPatientButton extends BlendedSprite {
	final VX55ManFragment fragment;
	NewPatientButton(final VX55ManFragment fragment, final float pX, final float pY,
			final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		this.fragment=fragment;
	}

	/**
	 * previousExamText gets false on every event, but the mode flips only when isActionDown() holds. The method
	 * always returns true.
	 */
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		fragment.previousExamText.setVisible(false);
		if (pSceneTouchEvent.isActionDown()) {
			fragment.examMode=!fragment.examMode;
			fragment.examMenuSprite.setVisible(fragment.examMode);
		}
		return true;
	}
}
