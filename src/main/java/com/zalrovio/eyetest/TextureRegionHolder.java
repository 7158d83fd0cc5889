package com.zalrovio.eyetest;

/**
 * Holds a texture and its region. Both fields are null until assigned.
 */
class TextureRegionHolder {
	final VX55ManFragment fragment;
	
	TextureRegionHolder(VX55ManFragment fragment){
		this.fragment = fragment;
	}
	
    public org.andengine.opengl.c.a.a.c atlas;
    public org.andengine.opengl.c.c.b region;
}
