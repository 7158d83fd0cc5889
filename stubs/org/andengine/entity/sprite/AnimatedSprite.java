// Stand-in for AndEngine's AnimatedSprite: keeps the tile index, draws nothing.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** The size is one tile's. An animation jumps straight to its last frame. */
public class AnimatedSprite extends Sprite {
    private int tileIndex;

    public AnimatedSprite(float x, float y, ITiledTextureRegion tiledRegion, VertexBufferObjectManager vertexBufferObjectManager) {
        super(x, y, tiledRegion, vertexBufferObjectManager);
    }

    public void setCurrentTileIndex(int tileIndex) {
        this.tileIndex = tileIndex;
    }

    public int getCurrentTileIndex() {
        return tileIndex;
    }

    /** Shows the last frame at once. */
    public void animate(long[] frameDurations, int[] frames, boolean loop) {
        tileIndex = frames[frames.length - 1];
    }
}
