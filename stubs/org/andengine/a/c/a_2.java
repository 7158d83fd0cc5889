// Stand-in for AndEngine's Sound (obfuscated as org.andengine.a.c.a_2): counts plays and stops, makes no sound.
package org.andengine.a.c;

public class a_2 {
    private final String assetPath;
    private int playCount, stopCount;

    a_2(String assetPath) {
        this.assetPath = assetPath;
    }

    /** play */
    public void d() {
        playCount++;
    }

    /** stop */
    public void e() {
        stopCount++;
    }

    /** resume: counts as a play */
    public void f() {
        playCount++;
    }

    public String getAssetPath() {
        return assetPath;
    }

    public int getPlayCount() {
        return playCount;
    }

    public int getStopCount() {
        return stopCount;
    }
}
