// Stand-in for AndEngine's RotationModifier (obfuscated as org.andengine.c.b.f): sets the end rotation when registered.
package org.andengine.c.b;

import org.andengine.c.c_2;

public class f extends b {
    private final float toRotation;

    public f(float duration, float fromRotation, float toRotation) {
        super(duration);
        this.toRotation = toRotation;
    }

    @Override
    protected void applyEnd(c_2 item) {
        item.k(toRotation);
    }
}
