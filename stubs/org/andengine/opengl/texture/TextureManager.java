// Stand-in for AndEngine's TextureManager (reached through Engine.getTextureManager()): keeps the loaded textures.
package org.andengine.opengl.texture;


import java.util.ArrayList;
import java.util.List;

public class TextureManager {
    private final List<Texture> loaded = new ArrayList<>();

    /** False when the texture is already loaded. */
    public boolean loadTexture(Texture texture) {
        return !loaded.contains(texture) && loaded.add(texture);
    }
}
