package com.zalrovio.widget.control;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Sprite that forwards its touch events to the {@link CcPrismControl}
 */
class FlipflapTouchSprite extends BlendedSprite {
	/**
	 * Constructor.<br>
	 * Needs an instance of {@link CcPrismControl} to handle all of its components.
	 * 
	 * @param controller
	 * @param pX
	 * @param pY
	 * @param pTextureRegion
	 * @param pVertexBufferObjectManager
	 */
	FlipflapTouchSprite(final CcPrismControl controller, final float pX, final float pY, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		this.controller = controller;
	}

	/**
	 * Forwards touch events to the controller
	 * 
	 * @param pSceneTouchEvent
	 * @param pTouchAreaLocalX
	 * @param pTouchAreaLocalY
	 */
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		// Returns handleTouch's result, so the controller decides whether the event is consumed.
		return controller.handleTouch(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
	}

	/**
	 * Reference to an instance of the controller this sprite belongs to
	 */
	final CcPrismControl controller;

}
