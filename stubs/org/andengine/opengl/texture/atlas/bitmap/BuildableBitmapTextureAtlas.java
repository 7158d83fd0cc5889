// Stand-in for AndEngine's BuildableBitmapTextureAtlas: a texture with no pixels.
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;

public class BuildableBitmapTextureAtlas extends Texture {

    /**
     * Size and options go unchecked, while the engine's build fits regions within this size.
     */
    public BuildableBitmapTextureAtlas(TextureManager textureManager, int width, int height, TextureOptions options) {
        super(textureManager, width, height, options);
    }

    /** Places nothing, so nothing fails to fit. */
    public BuildableBitmapTextureAtlas build(BlackPawnTextureAtlasBuilder builder) throws ITextureAtlasBuilder.TextureAtlasBuilderException {
        return this;
    }
}
