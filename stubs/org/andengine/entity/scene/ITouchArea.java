// Stand-in for AndEngine's ITouchArea: what the scene offers touches to.
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

public interface ITouchArea {

    /** With the point in the area's own frame; true consumes the event. */
    boolean onAreaTouched(TouchEvent event, float localX, float localY);

    /** Whether the scene point lies on the area. */
    boolean contains(float sceneX, float sceneY);

    /** Scene coordinates to the area's own frame. */
    float[] toLocal(float sceneX, float sceneY);
}
