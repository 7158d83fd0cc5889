// Stand-in for AndEngine's ClipEntity (obfuscated as org.andengine.c.a.a_2): an entity of a given size; clips nothing.
package org.andengine.c.a;

public class a_2 extends org.andengine.c.c_2 {

    public a_2(float x, float y, float width, float height) {
        super(x, y, width, height);
    }
}
