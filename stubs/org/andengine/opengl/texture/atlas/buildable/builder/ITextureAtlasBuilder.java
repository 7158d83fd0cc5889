// Stand-in for AndEngine's ITextureAtlasBuilder, for its checked TextureAtlasBuilderException.
package org.andengine.opengl.texture.atlas.buildable.builder;

public interface ITextureAtlasBuilder {

    class TextureAtlasBuilderException extends Exception {
    }
}
