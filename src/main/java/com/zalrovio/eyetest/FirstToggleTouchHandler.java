package com.zalrovio.eyetest;

import com.zalrovio.widget.control.BlendedSprite;

/**
 * Toggles leftAccRotator between level 0 and 10 when f() is true. Every event returns true.
 */
class FirstToggleTouchHandler extends BlendedSprite {
	final VX55ManFragment fragment;
	
	FirstToggleTouchHandler(VX55ManFragment fragment, float pX, float pY, org.andengine.opengl.c.c.b pTiledTextureRegion,
			org.andengine.opengl.d.e pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		this.fragment = fragment;
	}

	@Override
	public boolean a(org.andengine.d.b.a_2 pSceneTouchEvent, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {

		if (pSceneTouchEvent.f()) {
			// This handler never writes rightShadeOn itself.
			if (fragment.rightShadeOn) {
				fragment.leftAccRotator.applyValue(0, true, true, true,0);
			} else {
				fragment.leftAccRotator
						.applyValue(10.0f, true, true, true,0);
			}
		}

		return true;
	}
}
