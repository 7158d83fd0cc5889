// Stand-in for AndEngine's Camera: the scene rectangle the surface shows.
package org.andengine.engine.camera;

public class Camera {
    /**
     * Fixed here, while the engine's camera can be moved and resized.
     */
    private final float x, y, width, height;

    public Camera(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public float getXMin() {
        return x;
    }

    public float getYMin() {
        return y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
