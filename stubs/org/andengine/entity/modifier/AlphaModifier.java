// Stand-in for AndEngine's AlphaModifier: sets the end alpha when registered.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

public class AlphaModifier extends EntityModifier {
    private final float toAlpha;

    public AlphaModifier(float duration, float fromAlpha, float toAlpha) {
        super(duration);
        this.toAlpha = toAlpha;
    }

    @Override
    protected void applyEnd(Entity item) {
        item.setAlpha(toAlpha);
    }
}
