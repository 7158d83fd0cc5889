// Stand-in for AndEngine's TextureManager (free name; reached through Engine.h()): keeps the loaded textures.
package org.andengine.opengl.c;

import java.util.ArrayList;
import java.util.List;

public class e {
    private final List<h> loaded = new ArrayList<>();

    /** loadTexture: false when the texture is already loaded. */
    public boolean a(h texture) {
        return !loaded.contains(texture) && loaded.add(texture);
    }
}
