package com.zalrovio.eyetest;

import com.zalrovio.widget.control.BlendedSprite;

//---------------------------------------------------------------
class AuxToggleHandler extends BlendedSprite {
    final VX55ManFragment fragment;
    
    AuxToggleHandler(VX55ManFragment fragment,float x, float y, org.andengine.opengl.c.c.b pTextureRegion, org.andengine.opengl.d.e vbo) {
        super(x, y, pTextureRegion, vbo);
        this.fragment = fragment;
    }
    
    @Override
    public boolean a(org.andengine.d.b.a_2 arg0, float arg1, float arg2) {
        // Only closes an open aux menu and consumes that event. While the menu is closed, touches
        // pass through.
        boolean consume = false;
        if (fragment.auxMenuOpen) {
            fragment.auxMenuOpen = (fragment.auxMenuOpen ? false : true);
            fragment.auxMenu.e(fragment.auxMenuOpen);
            consume = true;
        }
        
        return consume;
    }

}
//---------------------------------------------------------------
