// Stand-in for AndEngine's EntityModifier (the project names only its subclasses): finishes at once.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

/**
 * A modifier finishes when it is first registered: it applies its end value to that entity and
 * calls its onModifierFinished hook. Like a finished modifier of the engine, it does
 * nothing when registered again, on the same or another entity.
 */
public abstract class EntityModifier {
    private boolean finished;

    protected EntityModifier(float duration) {
    }

    /** Called by the entity it is registered on. */
    public void onRegistered(Entity item) {
        if (!finished) {
            finished = true;
            applyEnd(item);
            onModifierFinished(item);
        }
    }

    /** Sets the modifier's end value on the entity. */
    protected abstract void applyEnd(Entity item);

    protected void onModifierFinished(Entity item) {
    }
}
