// Stand-in for AndEngine's AudioOptions (reached through EngineOptions.getAudioOptions()): nothing to apply.
package org.andengine.engine.options;

public class AudioOptions {

    public AudioOptions setNeedsSound(boolean needsSound) {
        return this;
    }
}
