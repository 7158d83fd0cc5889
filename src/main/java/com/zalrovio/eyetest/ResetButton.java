/*
 * Stops the exam without exporting anything. It leaves exam mode, hides the exam menu, calls
 * showPreviousSession(false) and resets the manager's transfers.
 */
package com.zalrovio.eyetest;

import com.zalrovio.widget.control.BlendedSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Control element stopping the exam
 *
 */
class ResetButton extends BlendedSprite {
	final VX55ManFragment fragment;
	ResetButton(final VX55ManFragment fragment,
			final float pX, final float pY,
			final ITextureRegion pTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		this.fragment=fragment;
	}
	
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		// There is no event-type check, so the first event in exam mode acts. Clearing examMode
		// then makes the rest of the gesture return false.
		if (fragment.examMode) {
			fragment.examMode=!fragment.examMode;
			fragment.examMenuSprite.setVisible(fragment.examMode);
			fragment.showPreviousSession(false);
			fragment.dataSetManager.resetTransfers();
			return true;
		}
		else
			return false;
	}
}
