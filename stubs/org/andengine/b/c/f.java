// Stand-in for AndEngine's ScreenOrientation (obfuscated as org.andengine.b.c.f).
package org.andengine.b.c;

public enum f {
    LANDSCAPE_SENSOR
}
