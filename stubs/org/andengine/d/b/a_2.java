// Stand-in for AndEngine's TouchEvent (obfuscated as org.andengine.d.b.a_2): an action at a point in scene coordinates.
package org.andengine.d.b;

import android.view.MotionEvent;

public class a_2 {
    public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
    public static final int ACTION_UP = MotionEvent.ACTION_UP;
    public static final int ACTION_MOVE = MotionEvent.ACTION_MOVE;
    public static final int ACTION_CANCEL = MotionEvent.ACTION_CANCEL;

    private final int action, pointerId;
    private final float x, y;

    public a_2(int action, float x, float y, int pointerId) {
        this.action = action;
        this.x = x;
        this.y = y;
        this.pointerId = pointerId;
    }

    /** getX */
    public float b() {
        return x;
    }

    /** getY */
    public float c() {
        return y;
    }

    /** isActionDown */
    public boolean f() {
        return action == ACTION_DOWN;
    }

    /** isActionUp */
    public boolean g() {
        return action == ACTION_UP;
    }

    /** isActionMove */
    public boolean h() {
        return action == ACTION_MOVE;
    }

    public int getAction() {
        return action;
    }

    public int getPointerId() {
        return pointerId;
    }
}
