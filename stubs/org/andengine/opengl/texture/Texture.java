// Stand-in for AndEngine's Texture base (the project names only the two atlases): holds no pixels.
package org.andengine.opengl.texture;


public abstract class Texture {
    private final TextureManager textureManager;

    protected Texture(TextureManager textureManager, int width, int height, TextureOptions options) {
        this.textureManager = textureManager;
    }

    /** Hands the texture to its manager. */
    public void load() {
        textureManager.loadTexture(this);
    }
}
