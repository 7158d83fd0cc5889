// Stand-in for AndEngine's WakeLockOptions (obfuscated as org.andengine.b.c.i).
package org.andengine.b.c;

public enum i {
    SCREEN_ON
}
