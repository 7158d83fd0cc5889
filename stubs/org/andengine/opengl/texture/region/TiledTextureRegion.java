// Stand-in for AndEngine's TiledTextureRegion: an image cut into columns and rows.
package org.andengine.opengl.texture.region;


/** The size is one tile's. */
public class TiledTextureRegion extends TextureRegion implements ITiledTextureRegion {

    public TiledTextureRegion(float imageWidth, float imageHeight, int columns, int rows) {
        super(imageWidth / columns, imageHeight / rows);
    }
}
