// Stand-in for AndEngine's AnimatedSprite (obfuscated as org.andengine.c.e.a_2): keeps the tile index, draws nothing.
package org.andengine.c.e;

/** The size is one tile's. An animation jumps straight to its last frame. */
public class a_2 extends e {
    private int tileIndex;

    public a_2(float x, float y, org.andengine.opengl.c.c.c tiledRegion, org.andengine.opengl.d.e vertexBufferObjectManager) {
        super(x, y, tiledRegion, vertexBufferObjectManager);
    }

    /** setCurrentTileIndex */
    public void a(int tileIndex) {
        this.tileIndex = tileIndex;
    }

    /** getCurrentTileIndex */
    public int c() {
        return tileIndex;
    }

    /** animate(durations, frames, loop): shows the last frame at once. */
    public void a(long[] frameDurations, int[] frames, boolean loop) {
        tileIndex = frames[frames.length - 1];
    }
}
