// Stand-in for AndEngine's TextureOptions (obfuscated as org.andengine.opengl.c.g): filtering presets, which nothing uses.
package org.andengine.opengl.c;

public class g {
    /** BILINEAR */
    public static final g b = new g();
    /** BILINEAR_PREMULTIPLYALPHA */
    public static final g f = new g();
}
