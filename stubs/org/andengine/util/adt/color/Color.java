// Stand-in for AndEngine's Color: red, green, blue and alpha from 0 to 1.
package org.andengine.util.adt.color;

public class Color {
    public static final Color WHITE = new Color(1, 1, 1, 1);
    public static final int WHITE_ARGB_PACKED_INT = 0xFFFFFFFF;

    /** Nothing is drawn, so only the alpha is kept. */
    public final float alpha;

    public Color(float red, float green, float blue, float alpha) {
        this.alpha = alpha;
    }
}
