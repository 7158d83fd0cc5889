package com.zalrovio.widget.control;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A sprite that forwards its touch events to a delegate sprite
 */
public class FallbackSprite extends BlendedSprite {
	/**
	 * Constructor
	 * 
	 * @param pX
	 * @param pY
	 * @param pTextureRegion
	 * @param pVertexBufferObjectManager
	 */
	public FallbackSprite(final float pX, final float pY, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		// Starts with no delegate, so touches return defaultResult.
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
	}

	/**
	 * Sets the sprite that receives the forwarded touch events
	 * 
	 * @param delegate
	 */
	public void setControl(final Sprite delegate) {
		// Null is accepted and brings back defaultResult.
		this.delegate = delegate;
	}

	/**
	 * Forwards touch events to the delegate
	 * 
	 * @param pSceneTouchEvent
	 * @param pTouchAreaLocalX
	 * @param pTouchAreaLocalY
	 */
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		// With no delegate this returns defaultResult, false unless changed, so the event is
		// reported as not handled.
		return delegate != null ? delegate.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY) : defaultResult;
	}

	/**
	 * Result when no delegate is set
	 */
	boolean defaultResult = false;
	/**
	 * Sprite that receives the forwarded events
	 */
	Sprite delegate;
}
