// Stand-in for AndEngine's Color (obfuscated as org.andengine.f.a.c.a_2): red, green, blue and alpha from 0 to 1.
package org.andengine.f.a.c;

public class a_2 {
    /** WHITE */
    public static final a_2 a = new a_2(1, 1, 1, 1);
    /** WHITE as a packed ARGB int */
    public static final int j = 0xFFFFFFFF;

    /** Nothing is drawn, so only the alpha is kept. */
    public final float alpha;

    public a_2(float red, float green, float blue, float alpha) {
        this.alpha = alpha;
    }
}
