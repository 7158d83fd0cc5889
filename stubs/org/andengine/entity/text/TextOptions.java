// Stand-in for AndEngine's TextOptions: wrapping and alignment, which nothing draws.
package org.andengine.entity.text;

import org.andengine.util.adt.align.HorizontalAlign;

public class TextOptions {

    public TextOptions(AutoWrap autoWrap, float autoWrapWidth, HorizontalAlign horizontalAlign) {
    }
}
