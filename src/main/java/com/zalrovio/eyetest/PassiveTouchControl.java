package com.zalrovio.eyetest;

import com.zalrovio.widget.control.BlendedSprite;

/**
 * Control "consuming" all touch events in a particular area (i.e.
 * no further events can be dispatched) - used for translucency
 *
 */
class PassiveTouchControl extends BlendedSprite {
	final VX55ManFragment fragment;
	PassiveTouchControl(final VX55ManFragment fragment, final float pX, final float pY,
			final org.andengine.opengl.c.c.b pTextureRegion, final org.andengine.opengl.d.e pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		this.fragment=fragment;
	}

	/**
	 * Returns true for every action, not only downs, so moves and ups over this area are also kept
	 * from controls beneath.
	 */
	@Override
	public boolean a(final org.andengine.d.b.a_2 pSceneTouchEvent,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		// consume
		return true;
	}
}
