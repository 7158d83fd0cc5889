// Stand-in for AndEngine's AudioOptions (free name; reached through EngineOptions.d()): nothing to apply.
package org.andengine.b.c;

public class d {

    /** setNeedsSound */
    public d a(boolean needsSound) {
        return this;
    }
}
