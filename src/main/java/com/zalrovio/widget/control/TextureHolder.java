/*
 * Plain holder for an AndEngine buildable bitmap texture atlas and a texture region, with a
 * reference to the WheelController it belongs to.
 */
package com.zalrovio.widget.control;

import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * Holds a texture and its region.
 */
class TextureHolder
{
	public ITextureRegion textureRegion;
	public BuildableBitmapTextureAtlas texture;

	final WheelController controller;

	TextureHolder(final WheelController controller)
	{
		super();
		this.controller = controller;
	}
}
