// Stand-in for AndEngine's ScaleModifier (obfuscated as org.andengine.c.b.g): sets the end scale when registered.
package org.andengine.c.b;

import org.andengine.c.c_2;

public class g extends b {
    private final float toScaleX, toScaleY;

    public g(float duration, float fromScaleX, float toScaleX, float fromScaleY, float toScaleY) {
        super(duration);
        this.toScaleX = toScaleX;
        this.toScaleY = toScaleY;
    }

    @Override
    protected void applyEnd(c_2 item) {
        item.f(toScaleX, toScaleY);
    }
}
