// Stand-in for AndEngine's Font: renders no glyphs.
package org.andengine.opengl.font;

public class Font {

    /** There is nothing to upload. */
    public void load() {
    }
}
