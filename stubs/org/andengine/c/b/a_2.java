// Stand-in for AndEngine's AlphaModifier (obfuscated as org.andengine.c.b.a_2): sets the end alpha when registered.
package org.andengine.c.b;

import org.andengine.c.c_2;

public class a_2 extends b {
    private final float toAlpha;

    public a_2(float duration, float fromAlpha, float toAlpha) {
        super(duration);
        this.toAlpha = toAlpha;
    }

    @Override
    protected void applyEnd(c_2 item) {
        item.q(toAlpha);
    }
}
