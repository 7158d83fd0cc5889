// Stand-in for AndEngine's Scene (obfuscated as org.andengine.c.c.e): keeps touch areas and hands touches to them.
package org.andengine.c.c;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.andengine.c.c_2;
import org.andengine.d.b.a_2;

public class e extends c_2 {
    private final List<d> touchAreas = new ArrayList<>();
    private final Map<Integer, d> boundAreas = new HashMap<>();
    private boolean bindOnDown, bindOnMove;

    /** registerTouchArea */
    public void a(d area) {
        touchAreas.add(area);
    }

    /** setTouchAreaBindingOnActionDownEnabled */
    public void a(boolean enabled) {
        bindOnDown = enabled;
    }

    /** setTouchAreaBindingOnActionMoveEnabled */
    public void b(boolean enabled) {
        bindOnMove = enabled;
    }

    /**
     * onSceneTouchEvent, with the event in scene coordinates. An area bound to the event's pointer
     * by an earlier consumed DOWN (or MOVE) gets the event first, even outside its bounds, until
     * UP or CANCEL. Otherwise the shown areas under the point are offered the event in turn, with
     * the point in their own frame, until one returns true.
     */
    public boolean onSceneTouchEvent(a_2 event) {
        boolean release = event.g() || event.getAction() == a_2.ACTION_CANCEL;
        d bound = event.f() ? null : boundAreas.get(event.getPointerId());
        if (release) {
            boundAreas.remove(event.getPointerId());
        }
        if (bound != null && offer(bound, event)) {
            return true;
        }
        // offered in registration order (back to front)
        for (d area : new ArrayList<>(touchAreas)) {
            if (area != bound && isShown(area) && area.contains(event.b(), event.c()) && offer(area, event)) {
                if (!release && ((bindOnDown && event.f()) || (bindOnMove && event.h()))) {
                    boundAreas.put(event.getPointerId(), area);
                }
                return true;
            }
        }
        return false;
    }

    private static boolean offer(d area, a_2 event) {
        float[] local = area.toLocal(event.b(), event.c());
        return area.a(event, local[0], local[1]);
    }

    // An area is shown when it and all its parents are visible.
    private static boolean isShown(d area) {
        if (area instanceof c_2) {
            for (c_2 entity = (c_2) area; entity != null; entity = entity.getParent()) {
                if (!entity.isVisible()) {
                    return false;
                }
            }
        }
        return true;
    }
}
