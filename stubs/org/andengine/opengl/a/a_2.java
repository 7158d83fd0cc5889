// Stand-in for AndEngine's Font (obfuscated as org.andengine.opengl.a.a_2): renders no glyphs.
package org.andengine.opengl.a;

public class a_2 {

    /** load: there is nothing to upload. */
    public void d() {
    }
}
