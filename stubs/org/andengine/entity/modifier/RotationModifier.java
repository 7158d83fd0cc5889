// Stand-in for AndEngine's RotationModifier: sets the end rotation when registered.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

public class RotationModifier extends EntityModifier {
    private final float toRotation;

    public RotationModifier(float duration, float fromRotation, float toRotation) {
        super(duration);
        this.toRotation = toRotation;
    }

    @Override
    protected void applyEnd(Entity item) {
        item.setRotation(toRotation);
    }
}
