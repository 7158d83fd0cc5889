// Stand-in for AndEngine's Sprite (obfuscated as org.andengine.c.e.e): keeps state, draws nothing.
package org.andengine.c.e;

public class e extends org.andengine.c.c_2 implements org.andengine.c.c.d {
    /** The size is the region's. */
    public e(float x, float y, org.andengine.opengl.c.c.b region, org.andengine.opengl.d.e vertexBufferObjectManager) {
        super(x, y, region == null ? 0 : region.getWidth(), region == null ? 0 : region.getHeight());
    }

    /** setBlendFunction: nothing is drawn. */
    public void a(int source, int destination) {
    }

    /** An int setter of the engine's (z-index, tag or colour) that nothing reads back. */
    public void c(int value) {
    }

    /** preDraw: nothing is drawn. */
    protected void a_(org.andengine.opengl.util.h glState, org.andengine.b.a.a_2 camera) {
    }

    /** onAreaTouched: a plain sprite does not consume touches. */
    @Override
    public boolean a(org.andengine.d.b.a_2 event, float localX, float localY) {
        return false;
    }
}
