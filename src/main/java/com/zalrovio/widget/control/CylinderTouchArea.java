package com.zalrovio.widget.control;

/**
 * Touch area that steps the sphere wheel in the other direction.
 */
class CylinderTouchArea
		extends BlendedSprite
{
	final WheelController controller;

	CylinderTouchArea(final WheelController controller, float fX, float fY, org.andengine.opengl.c.c.b textureRegion, final org.andengine.opengl.d.e vertexBufferObjectManager)
	{
		super(fX, fY, textureRegion, vertexBufferObjectManager);
		this.controller = controller;
	}

	/**
	 * Passes false, stepping the sphere wheel the other way. The cylinder wheel is never touched
	 * here.
	 */
	@Override
	public boolean a(final org.andengine.d.b.a_2 touchEvent, float touchX, float touchY)
	{
		if(touchEvent.f())
		{
			controller.stepWheel(controller.wheelIndicator, controller.wheelNumberZone, false);
		}
		return true;
	}
}
