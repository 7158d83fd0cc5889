// Stand-in for AndEngine's TextOptions (obfuscated as org.andengine.c.f.c): wrapping and alignment, which nothing draws.
package org.andengine.c.f;

public class c {

    public c(a_2 autoWrap, float autoWrapWidth, org.andengine.f.a.a.a_2 horizontalAlign) {
    }
}
