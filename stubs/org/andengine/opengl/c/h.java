// Stand-in for AndEngine's Texture base (free name; the project names only the two atlases): holds no pixels.
package org.andengine.opengl.c;

public abstract class h {
    private final e textureManager;

    protected h(e textureManager, int width, int height, g options) {
        this.textureManager = textureManager;
    }

    /** load: hands the texture to its manager. */
    public void f() {
        textureManager.a(this);
    }
}
