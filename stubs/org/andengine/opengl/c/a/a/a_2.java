// Stand-in for AndEngine's BitmapTextureAtlas (obfuscated as org.andengine.opengl.c.a.a.a_2): a texture with no pixels.
package org.andengine.opengl.c.a.a;

public class a_2 extends org.andengine.opengl.c.h {

    public a_2(org.andengine.opengl.c.e textureManager, int width, int height, org.andengine.opengl.c.g options) {
        super(textureManager, width, height, options);
    }
}
