package com.zalrovio.eyetest;

import com.zalrovio.widget.control.BlendedSprite;

/**
 * Simple control consuming all touch events in its area
 *
 */
class IdleTouchControl extends BlendedSprite {	
	final VX55ManFragment fragment;
	IdleTouchControl(final VX55ManFragment fragment, final float pX, final float pY,
			final org.andengine.opengl.c.c.b pTextureRegion, final org.andengine.opengl.d.e pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		this.fragment=fragment;
	}

	/**
	 * Returns true for every event type and position, so no touch in this area is passed on.
	 */
	@Override
	public boolean a(final org.andengine.d.b.a_2 pSceneTouchEvent,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		// consume
		return true;
	}
}
