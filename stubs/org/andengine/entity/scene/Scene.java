// Stand-in for AndEngine's Scene: keeps touch areas and hands touches to them.
package org.andengine.entity.scene;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
    private final List<ITouchArea> touchAreas = new ArrayList<>();
    private final Map<Integer, ITouchArea> boundAreas = new HashMap<>();
    private boolean bindOnDown, bindOnMove;

    public void registerTouchArea(ITouchArea area) {
        touchAreas.add(area);
    }

    public void setTouchAreaBindingOnActionDownEnabled(boolean enabled) {
        bindOnDown = enabled;
    }

    public void setTouchAreaBindingOnActionMoveEnabled(boolean enabled) {
        bindOnMove = enabled;
    }

    /**
     * onSceneTouchEvent, with the event in scene coordinates. An area bound to the event's pointer
     * by an earlier consumed DOWN (or MOVE) gets the event first, even outside its bounds, until
     * UP or CANCEL. Otherwise the shown areas under the point are offered the event in turn, with
     * the point in their own frame, until one returns true.
     */
    public boolean onSceneTouchEvent(TouchEvent event) {
        boolean release = event.isActionUp() || event.getAction() == TouchEvent.ACTION_CANCEL;
        ITouchArea bound = event.isActionDown() ? null : boundAreas.get(event.getPointerId());
        if (release) {
            boundAreas.remove(event.getPointerId());
        }
        if (bound != null && offer(bound, event)) {
            return true;
        }
        // offered in registration order (back to front)
        for (ITouchArea area : new ArrayList<>(touchAreas)) {
            if (area != bound && isShown(area) && area.contains(event.getX(), event.getY()) && offer(area, event)) {
                if (!release && ((bindOnDown && event.isActionDown()) || (bindOnMove && event.isActionMove()))) {
                    boundAreas.put(event.getPointerId(), area);
                }
                return true;
            }
        }
        return false;
    }

    private static boolean offer(ITouchArea area, TouchEvent event) {
        float[] local = area.toLocal(event.getX(), event.getY());
        return area.onAreaTouched(event, local[0], local[1]);
    }

    // An area is shown when it and all its parents are visible.
    private static boolean isShown(ITouchArea area) {
        if (area instanceof Entity) {
            for (Entity entity = (Entity) area; entity != null; entity = entity.getParent()) {
                if (!entity.isVisible()) {
                    return false;
                }
            }
        }
        return true;
    }
}
