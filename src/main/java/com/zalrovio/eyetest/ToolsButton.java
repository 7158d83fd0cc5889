package com.zalrovio.eyetest;

//---------------------------------------------------------------
class ToolsButton extends org.andengine.c.e.a_2 {
    final VX55ManFragment fragment;
    
    ToolsButton(VX55ManFragment fragment,float pX, float pY, org.andengine.opengl.c.c.c pTextureRegion, org.andengine.opengl.d.e pVertexBufferObjectManager) {
        super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
        this.fragment = fragment;
    }
    
    @Override
    public boolean a(org.andengine.d.b.a_2 touch, float arg1, float arg2) {

        // Toggles the Options setting together with its button frame. The menu ends closed when
        // Options turns off and open when it turns on.
        if (touch.g()) {

            fragment.menuSound.e();
            fragment.menuSound.d();
            if (VX55Settings.getInstance(
                    null).isOptions()) {
                fragment.optionsButton.a(0);
                VX55Settings.getInstance(
                        null)
                        .setOptions(false);
                if (fragment.optionsMenuOpen) {
                    // The guard makes this always set false. The menu cannot stay open once
                    // Options is off.
                    fragment.optionsMenuOpen = (fragment.optionsMenuOpen ? false : true);
                }
                fragment.menuBackground1Sprite.e(fragment.optionsMenuOpen);
            } else {
                fragment.optionsButton.a(1);
                VX55Settings.getInstance(
                        null).setOptions(true);
                if (!fragment.optionsMenuOpen) {
                    // The guard makes this always set true, so turning Options on always opens the
                    // menu.
                    fragment.optionsMenuOpen = (fragment.optionsMenuOpen ? false : true);
                }
                fragment.menuBackground1Sprite.e(fragment.optionsMenuOpen);
            }
        }
        return true;
    }

}
//---------------------------------------------------------------
