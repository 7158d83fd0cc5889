// Stand-in for AndEngine's entity modifier base (free name; the project names only its subclasses): finishes at once.
package org.andengine.c.b;

import org.andengine.c.c_2;

/**
 * A modifier finishes when it is first registered: it applies its end value to that entity and
 * calls a(item), the onModifierFinished hook. Like a finished modifier of the engine, it does
 * nothing when registered again, on the same or another entity.
 */
public abstract class b {
    private boolean finished;

    protected b(float duration) {
    }

    /** Called by the entity it is registered on. */
    public void onRegistered(c_2 item) {
        if (!finished) {
            finished = true;
            applyEnd(item);
            a(item);
        }
    }

    /** Sets the modifier's end value on the entity. */
    protected abstract void applyEnd(c_2 item);

    /** onModifierFinished */
    protected void a(c_2 item) {
    }
}
