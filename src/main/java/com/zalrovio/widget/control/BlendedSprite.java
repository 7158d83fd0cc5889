package com.zalrovio.widget.control;

import javax.microedition.khronos.opengles.GL10;

/**
 * A slightly adjusted sprite that draws with alpha blending
 * (source alpha, one minus source alpha).
 */
public class BlendedSprite extends org.andengine.c.e.e {

	/**
	 * Constructor
	 * 
	 * @param pX
	 * @param pY
	 * @param pTextureRegion
	 * @param pVertexBufferObjectManager
	 */
	public BlendedSprite(final float pX, final float pY, final org.andengine.opengl.c.c.b pTextureRegion, final org.andengine.opengl.d.e pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		// Standard alpha blending: result = source × alpha + background × (1 − alpha). For
		// example, alpha 0.25 keeps 75% of the background.
		this.a(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	@Override
	protected void a_(final org.andengine.opengl.util.h pGLState, final org.andengine.b.a.a_2 pCamera) {
		super.a_(pGLState, pCamera);
		pGLState.f();
	}

}
