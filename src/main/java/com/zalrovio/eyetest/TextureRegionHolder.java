/*
 * Pairs a buildable bitmap texture atlas with a texture region for the fragment. Both public
 * fields stay null until a caller assigns them.
 */
package com.zalrovio.eyetest;

import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.region.ITextureRegion;

class TextureRegionHolder {
	final VX55ManFragment fragment;
	
	TextureRegionHolder(VX55ManFragment fragment){
		this.fragment = fragment;
	}
	
    public BuildableBitmapTextureAtlas atlas;
    public ITextureRegion region;
}
