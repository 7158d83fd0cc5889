// Stand-in for AndEngine's GLState (obfuscated as org.andengine.opengl.util.h): there is no GL state.
package org.andengine.opengl.util;

public class h {

    /** enableDither or enableBlend: nothing is drawn. */
    public void f() {
    }
}
