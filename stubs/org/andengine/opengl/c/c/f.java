// Stand-in for AndEngine's TiledTextureRegion (obfuscated as org.andengine.opengl.c.c.f): an image cut into columns and rows.
package org.andengine.opengl.c.c;

/** The size is one tile's. */
public class f extends d implements c {

    public f(float imageWidth, float imageHeight, int columns, int rows) {
        super(imageWidth / columns, imageHeight / rows);
    }
}
