// Stand-in for AndEngine's TextureRegion (free name; returned by createFromAsset): an image's size.
package org.andengine.opengl.c.c;

public class d implements b {
    private final float width, height;

    public d(float width, float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        return height;
    }
}
