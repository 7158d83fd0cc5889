// Stand-in for AndEngine's Sprite: keeps state, draws nothing.
package org.andengine.entity.sprite;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Sprite extends Entity implements ITouchArea {
    /** The size is the region's. */
    public Sprite(float x, float y, ITextureRegion region, VertexBufferObjectManager vertexBufferObjectManager) {
        super(x, y, region == null ? 0 : region.getWidth(), region == null ? 0 : region.getHeight());
    }

    /** Nothing is drawn. */
    public void setBlendFunction(int source, int destination) {
    }

    /** An int setter of the engine's (z-index, tag or colour) that nothing reads back. */
    public void c(int value) {
    }

    /** Nothing is drawn. */
    protected void preDraw(GLState glState, Camera camera) {
    }

    /** A plain sprite does not consume touches. */
    @Override
    public boolean onAreaTouched(TouchEvent event, float localX, float localY) {
        return false;
    }
}
