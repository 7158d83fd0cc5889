package com.zalrovio.widget.control;

/**
 * Holds a texture and its region.
 */
class TextureHolder
{
	/**
	 * Both fields start null. The constructor sets only the controller.
	 */
	public org.andengine.opengl.c.c.b textureRegion;
	public org.andengine.opengl.c.a.a.c texture;

	final WheelController controller;

	TextureHolder(final WheelController controller)
	{
		super();
		this.controller = controller;
	}
}
