package com.zalrovio.eyetest;

import com.zalrovio.widget.control.BlendedSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Control "consuming" all touch events in a particular area (i.e.
 * no further events can be dispatched) - used for translucency
 *
 */
class PassiveTouchControl extends BlendedSprite {
	final VX55ManFragment fragment;
	PassiveTouchControl(final VX55ManFragment fragment, final float pX, final float pY,
			final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		this.fragment=fragment;
	}

	/**
	 * Returns true for every action, not only downs, so moves and ups over this area are also kept
	 * from controls beneath.
	 */
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		// consume
		return true;
	}
}
