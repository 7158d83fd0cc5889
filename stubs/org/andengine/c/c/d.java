// Stand-in for AndEngine's ITouchArea (obfuscated as org.andengine.c.c.d): what the scene offers touches to.
package org.andengine.c.c;

public interface d {

    /** onAreaTouched, with the point in the area's own frame; true consumes the event. */
    boolean a(org.andengine.d.b.a_2 event, float localX, float localY);

    /** Whether the scene point lies on the area. */
    boolean contains(float sceneX, float sceneY);

    /** Scene coordinates to the area's own frame. */
    float[] toLocal(float sceneX, float sceneY);
}
