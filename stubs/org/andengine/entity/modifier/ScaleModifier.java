// Stand-in for AndEngine's ScaleModifier: sets the end scale when registered.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

public class ScaleModifier extends EntityModifier {
    private final float toScaleX, toScaleY;

    /**
     * Duration and start scales go unused, unlike in the engine.
     */
    public ScaleModifier(float duration, float fromScaleX, float toScaleX, float fromScaleY, float toScaleY) {
        super(duration);
        this.toScaleX = toScaleX;
        this.toScaleY = toScaleY;
    }

    @Override
    protected void applyEnd(Entity item) {
        item.setScale(toScaleX, toScaleY);
    }
}
