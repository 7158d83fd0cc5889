// Stand-in for AndEngine's TouchOptions (free name; reached through EngineOptions.c()): nothing to apply.
package org.andengine.b.c;

public class g {

    /** setNeedsMultiTouch */
    public g a(boolean needsMultiTouch) {
        return this;
    }
}
