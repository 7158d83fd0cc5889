package com.zalrovio.eyetest;

//---------------------------------------------------------------
class CcPrismButton extends org.andengine.c.e.a_2 {
    final VX55ManFragment fragment;
    
    CcPrismButton(VX55ManFragment fragment,float pX, float pY, org.andengine.opengl.c.c.c pTextureRegion, org.andengine.opengl.d.e pVertexBufferObjectManager) {
        super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
        this.fragment = fragment;
    }
    
    @Override
    public boolean a(org.andengine.d.b.a_2 touch, float arg1, float arg2) {
        // Acts only while the options menu is open. When it is closed, false lets the touch pass
        // on.
        boolean consume = false;
        if (fragment.optionsMenuOpen) {
            if (touch.g()) {

                fragment.settingSound.e();
                fragment.settingSound.d();
                if (VX55Settings.getInstance(null)
                        .isCcPrism()) {
                    fragment.ccPrismSprite.a(0);
                    VX55Settings.getInstance(null)
                            .setCcPrism(false);
                    // The menu is open here, so the toggle always closes it once the prism setting
                    // flips.
                    fragment.optionsMenuOpen = (fragment.optionsMenuOpen ? false
                            : true);
                    fragment.menuBackground1Sprite.e(fragment.optionsMenuOpen);
                } else {
                    fragment.ccPrismSprite.a(1);
                    VX55Settings.getInstance(null)
                            .setCcPrism(true);
                    fragment.optionsMenuOpen = (fragment.optionsMenuOpen ? false
                            : true);
                    fragment.menuBackground1Sprite.e(fragment.optionsMenuOpen);
                }

                // The Options flag and its button frame flip with the menu close, as in the other
                // option handlers.
                if (VX55Settings.getInstance(null)
                        .isOptions()) {
                    fragment.optionsButton.a(0);
                    VX55Settings.getInstance(null)
                            .setOptions(false);
                } else {
                    fragment.optionsButton.a(1);
                    VX55Settings.getInstance(null)
                            .setOptions(true);
                }
            }
            consume = true;
        }
        return consume;
    }
}
//---------------------------------------------------------------
