/*
 * Sets the left accessory rotator from the fragment's rightShadeOn flag on each press, so the
 * result depends on state that other code sets. Every event is consumed, so nothing behind this
 * sprite receives the touch.
 */
package com.zalrovio.eyetest;

import com.zalrovio.widget.control.BlendedSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Toggles leftAccRotator between level 0 and 10 when isActionDown() is true. Every event returns true.
 */
class LeftAccToggleTouchHandler extends BlendedSprite {
	final VX55ManFragment fragment;
	
	LeftAccToggleTouchHandler(VX55ManFragment fragment, float pX, float pY, ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		this.fragment = fragment;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {

		if (pSceneTouchEvent.isActionDown()) {
			// This handler never writes rightShadeOn itself.
			if (fragment.rightShadeOn) {
				// With the right shade on, the left accessory goes to 0. Both branches pass the
				// same trailing arguments, true, true, true and 0.
				fragment.leftAccRotator.applyValue(0, true, true, true,0);
			} else {
				fragment.leftAccRotator
						.applyValue(10.0f, true, true, true,0);
			}
		}

		return true;
	}
}
