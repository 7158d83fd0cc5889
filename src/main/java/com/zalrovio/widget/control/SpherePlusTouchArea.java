package com.zalrovio.widget.control;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Touch area that steps the sphere wheel.
 */
class SpherePlusTouchArea
		extends BlendedSprite
{
	final WheelController controller;

	SpherePlusTouchArea(final WheelController controller, float fX, float fY, ITextureRegion textureRegion, final VertexBufferObjectManager vertexBufferObjectManager)
	{
		super(fX, fY, textureRegion, vertexBufferObjectManager);
		this.controller = controller;
	}

	/**
	 * Steps the sphere only when the event's isActionDown() check holds. It returns true for every event.
	 */
	@Override
	public boolean onAreaTouched(final TouchEvent touchEvent, float touchX, float touchY)
	{
		if(touchEvent.isActionDown())
		{
			controller.stepWheel(controller.wheelIndicator, controller.wheelNumberZone, true);
		}
		return true;
	}
}
