// Stand-in for AndEngine's ITextureRegion (obfuscated as org.andengine.opengl.c.c.b): a region's size in pixels.
package org.andengine.opengl.c.c;

public interface b {

    float getWidth();

    float getHeight();
}
