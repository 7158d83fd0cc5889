/*
 * AndEngine sprite that, on touch down only, calls controller.stepWheel with the controller's
 * wheelIndicator, wheelNumberZone and false, the opposite flag to SpherePlusTouchArea.
 */
package com.zalrovio.widget.control;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Touch area that steps the sphere wheel in the other direction.
 */
class SphereMinusTouchArea
		extends BlendedSprite
{
	final WheelController controller;

	SphereMinusTouchArea(final WheelController controller, float fX, float fY, ITextureRegion textureRegion, final VertexBufferObjectManager vertexBufferObjectManager)
	{
		super(fX, fY, textureRegion, vertexBufferObjectManager);
		this.controller = controller;
	}

	@Override
	public boolean onAreaTouched(final TouchEvent touchEvent, float touchX, float touchY)
	{
		if(touchEvent.isActionDown())
		{
			controller.stepWheel(controller.wheelIndicator, controller.wheelNumberZone, false);
		}
		// True is returned for every event, so moves and releases on the sprite are consumed too.
		return true;
	}
}
