// Stand-in for AndEngine's EngineOptions: keeps the camera, applies nothing.
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;

public class EngineOptions {
    private final Camera camera;
    private final TouchOptions touchOptions = new TouchOptions();
    private final AudioOptions audioOptions = new AudioOptions();

    /**
     * Only the camera is kept; the engine keeps the other arguments too.
     */
    public EngineOptions(boolean fullscreen, ScreenOrientation screenOrientation, FillResolutionPolicy resolutionPolicy, Camera camera) {
        this.camera = camera;
    }

    public EngineOptions setWakeLockOptions(WakeLockOptions wakeLockOptions) {
        return this;
    }

    public TouchOptions getTouchOptions() {
        return touchOptions;
    }

    public AudioOptions getAudioOptions() {
        return audioOptions;
    }

    public Camera getCamera() {
        return camera;
    }
}
