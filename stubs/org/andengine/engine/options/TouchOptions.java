// Stand-in for AndEngine's TouchOptions (reached through EngineOptions.getTouchOptions()): nothing to apply.
package org.andengine.engine.options;

public class TouchOptions {

    public TouchOptions setNeedsMultiTouch(boolean needsMultiTouch) {
        return this;
    }
}
