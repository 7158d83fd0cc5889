/*
 * Sprite whose onAreaTouched always returns true, so every touch landing in its area counts as
 * handled; it keeps a fragment reference that nothing here reads.
 */
package com.zalrovio.eyetest;

import com.zalrovio.widget.control.BlendedSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Simple control consuming all touch events in its area
 *
 */
class IdleTouchControl extends BlendedSprite {	
	final VX55ManFragment fragment;
	IdleTouchControl(final VX55ManFragment fragment, final float pX, final float pY,
			final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		this.fragment=fragment;
	}

	/**
	 * True is returned for any touch action or position, whatever the sprite shows.
	 */
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		// consume
		return true;
	}
}
