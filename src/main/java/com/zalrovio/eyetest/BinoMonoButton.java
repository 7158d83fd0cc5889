package com.zalrovio.eyetest;

//-----------------------------------------

class BinoMonoButton extends org.andengine.c.e.a_2 {
    final VX55ManFragment fragment;

    BinoMonoButton(VX55ManFragment fragment, float pX, float pY, org.andengine.opengl.c.c.c pTextureRegion, org.andengine.opengl.d.e pVertexBufferObjectManager) {
        super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
        this.fragment = fragment;
    }

    @Override
    public boolean a(org.andengine.d.b.a_2 touch, float arg1, float arg2) {
        // Acts only while the options menu is open. Otherwise it returns false so the touch
        // reaches other handlers.
        boolean consume = false;
        if (fragment.optionsMenuOpen) {
            if (touch.g()) {
                fragment.menuSound.e();
                fragment.menuSound.d();
                if (VX55Settings.getInstance(null).isBinocular()) {
                    fragment.binoMonoSprite.a(0);
                    VX55Settings.getInstance(null).setBinocular(false);
                    // The menu was open, so this always closes it after flipping binocular.
                    fragment.optionsMenuOpen = (fragment.optionsMenuOpen ? false : true);
                    fragment.menuBackground1Sprite.e(fragment.optionsMenuOpen);
                } else {
                    fragment.binoMonoSprite.a(1);
                    VX55Settings.getInstance(null).setBinocular(true);
                    fragment.optionsMenuOpen = (fragment.optionsMenuOpen ? false : true);
                    fragment.menuBackground1Sprite.e(fragment.optionsMenuOpen);
                }

                // Options flips along with the menu close, keeping the flag and button frame in
                // step with the menu.
                if (VX55Settings.getInstance(null).isOptions()) {
                    fragment.optionsButton.a(0);
                    VX55Settings.getInstance(null).setOptions(false);
                } else {
                    fragment.optionsButton.a(1);
                    VX55Settings.getInstance(null).setOptions(true);
                }
            }
            consume = true;
        }
        return consume;
    }
}
//----------------------------------------
