package com.zalrovio.eyetest;

import com.zalrovio.widget.control.BlendedSprite;

//---------------------------------------------------------------
class VaTouchHandler extends BlendedSprite {
    /**
     * Shows or hides the VA header to match the VA setting on every event, whatever its kind.
     */
    final VX55ManFragment fragment;
    
    VaTouchHandler(VX55ManFragment fragment,float x, float y, org.andengine.opengl.c.c.b pTextureRegion, org.andengine.opengl.d.e vbo) {
        super(x, y, pTextureRegion, vbo);
        this.fragment = fragment;
    }
    
    @Override
    public boolean a(org.andengine.d.b.a_2 arg0, float arg1, float arg2) {

        if (VX55Settings.getInstance(null)
                .isVA()) {

            fragment.vaLabel.e(true);
        } else {

            // The per-eye VA texts are hidden only here. When VA is on, the dial listener shows
            // them per dial.
            fragment.vaLabel.e(false);
            fragment.ccPrismText.e(false);
            fragment.leftPrismText.e(false);
        }

        return true;
    }

}
//---------------------------------------------------------------
