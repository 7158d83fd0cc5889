package com.zalrovio.eyetest;

import com.zalrovio.widget.control.BlendedSprite;

//---------------------------------------------------------------
class TransparentOverlay extends BlendedSprite {
    final VX55ManFragment fragment;
    
    TransparentOverlay(VX55ManFragment fragment,float x, float y, org.andengine.opengl.c.c.b pTextureRegion, org.andengine.opengl.d.e vbo) {
        super(x, y, pTextureRegion, vbo);
        this.fragment = fragment;
    }
    
    @Override
    public boolean a(org.andengine.d.b.a_2 arg0, float arg1, float arg2) {
        // Only closes an open exam panel and consumes that event. While the menu is closed, touches
        // pass through.
        boolean consume = false;
        if (fragment.examMode) {
            fragment.examMode = (fragment.examMode ? false : true);
            fragment.menuBackground2Sprite.e(fragment.examMode);
            consume = true;
        }
        
        return consume;
    }

}
//---------------------------------------------------------------
