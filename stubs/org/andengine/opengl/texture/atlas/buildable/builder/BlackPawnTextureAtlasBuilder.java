// Stand-in for AndEngine's BlackPawnTextureAtlasBuilder: places nothing.
package org.andengine.opengl.texture.atlas.buildable.builder;

public class BlackPawnTextureAtlasBuilder {

    public BlackPawnTextureAtlasBuilder(int textureAtlasBorderSpacing, int textureAtlasSourceSpacing, int textureAtlasSourcePadding) {
    }
}
