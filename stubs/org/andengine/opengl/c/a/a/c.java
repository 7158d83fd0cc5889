// Stand-in for AndEngine's BuildableBitmapTextureAtlas (obfuscated as org.andengine.opengl.c.a.a.c): a texture with no pixels.
package org.andengine.opengl.c.a.a;

public class c extends org.andengine.opengl.c.h {

    public c(org.andengine.opengl.c.e textureManager, int width, int height, org.andengine.opengl.c.g options) {
        super(textureManager, width, height, options);
    }

    /** build: places nothing, so nothing fails to fit. */
    public c a(org.andengine.opengl.c.a.b.a.a_2 builder) throws org.andengine.opengl.c.a.b.a.f {
        return this;
    }
}
