// Stand-in for AndEngine's EngineOptions (obfuscated as org.andengine.b.c.c): keeps the camera, applies nothing.
package org.andengine.b.c;

public class c {
    private final org.andengine.b.a.a_2 camera;
    private final g touchOptions = new g();
    private final d audioOptions = new d();

    public c(boolean fullscreen, f screenOrientation, org.andengine.b.c.a.b resolutionPolicy, org.andengine.b.a.a_2 camera) {
        this.camera = camera;
    }

    /** setWakeLockOptions */
    public c a(i wakeLockOptions) {
        return this;
    }

    /** getTouchOptions */
    public g c() {
        return touchOptions;
    }

    /** getAudioOptions */
    public d d() {
        return audioOptions;
    }

    public org.andengine.b.a.a_2 getCamera() {
        return camera;
    }
}
