/*
 * On each press, sets the fragment's right rotator from the leftShadeOn flag, which is set
 * elsewhere, rather than from the rotator's own current value.
 */
package com.zalrovio.eyetest;

import com.zalrovio.widget.control.BlendedSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Toggles rightAccRotator between level 0 and 10 when isActionDown() is true. Every event returns true.
 */
class RightAccToggleTouchHandler extends BlendedSprite {
	final VX55ManFragment fragment;
	
	RightAccToggleTouchHandler(VX55ManFragment fragment, float pX, float pY, ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		this.fragment = fragment;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		
		if (pSceneTouchEvent.isActionDown()) {
			// This handler never writes leftShadeOn itself.
			if (fragment.leftShadeOn) {
				// leftShadeOn true gives 0 and false gives 10, and the other applyValue arguments
				// are the same in both branches.
				fragment.rightAccRotator.applyValue(0, true, true, true,0);
			} else {
				fragment.rightAccRotator.applyValue(10.0f, true, true, true,0);
			}
		}

		// Returning true for move and up events as well keeps them from reaching touch areas
		// underneath.
		return true;
	}
}
