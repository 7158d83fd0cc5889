package com.zalrovio.widget.control;

/**
 * Touch area that steps the sphere wheel.
 */
class SphereTouchArea
		extends BlendedSprite
{
	final WheelController controller;

	SphereTouchArea(final WheelController controller, float fX, float fY, org.andengine.opengl.c.c.b textureRegion, final org.andengine.opengl.d.e vertexBufferObjectManager)
	{
		super(fX, fY, textureRegion, vertexBufferObjectManager);
		this.controller = controller;
	}

	/**
	 * Steps the sphere only when the event's f() check holds. It returns true for every event.
	 */
	@Override
	public boolean a(final org.andengine.d.b.a_2 touchEvent, float touchX, float touchY)
	{
		if(touchEvent.f())
		{
			controller.stepWheel(controller.wheelIndicator, controller.wheelNumberZone, true);
		}
		return true;
	}
}
