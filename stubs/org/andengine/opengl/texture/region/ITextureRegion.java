// Stand-in for AndEngine's ITextureRegion: a region's size in pixels.
package org.andengine.opengl.texture.region;

public interface ITextureRegion {

    float getWidth();

    float getHeight();
}
