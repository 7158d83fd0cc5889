// Stand-in for AndEngine's Color (obfuscated as org.andengine.f.a.c.a_2): red, green, blue and alpha from 0 to 1.
package org.andengine.f.a.c;

public class a_2 {
    /** WHITE */
    public static final a_2 a = new a_2(1, 1, 1, 1);
    /** WHITE as a packed ARGB int */
    public static final int j = 0xFFFFFFFF;

    public final float red, green, blue, alpha;

    public a_2(float red, float green, float blue, float alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }
}
