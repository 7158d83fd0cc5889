package com.zalrovio.eyetest;

//---------------------------------------------------------------
class AxisStepButton extends org.andengine.c.e.a_2 {
    final VX55ManFragment fragment;

    AxisStepButton(VX55ManFragment fragment, float pX, float pY, org.andengine.opengl.c.c.c pTextureRegion, org.andengine.opengl.d.e pVertexBufferObjectManager) {
        super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
        this.fragment = fragment;
    }

    @Override
    public boolean a(org.andengine.d.b.a_2 touch, float arg1, float arg2) {
        // Acts only while the options menu is open, otherwise it passes the touch on.
        boolean consume = false;
        if (fragment.optionsMenuOpen) {
            if (touch.g()) {

                fragment.settingSound.e();
                fragment.settingSound.d();
                // Axistep false pairs with the 5° toast and frame 1, true with the 1° toast and
                // frame 0. The toast is posted through runOnUiThread.
                if (VX55Settings.getInstance(null).isAxistep()) {
                    fragment.axisStepSprite.a(1);
                    VX55Settings.getInstance(null).setAxistep(false);
                    // The menu was open, so this always closes it after the step change.
                    fragment.optionsMenuOpen = (fragment.optionsMenuOpen ? false : true);
                    fragment.menuBackground1Sprite.e(fragment.optionsMenuOpen);
                    fragment.getActivity().runOnUiThread(
                            new StepFiveToast(this));
                } else {
                    fragment.axisStepSprite.a(0);
                    VX55Settings.getInstance(null).setAxistep(true);
                    fragment.optionsMenuOpen = (fragment.optionsMenuOpen ? false : true);
                    fragment.menuBackground1Sprite.e(fragment.optionsMenuOpen);
                    fragment.getActivity().runOnUiThread(
                            new StepOneToast(this));
                }

                // The Options flag and its button frame flip with the menu close, matching the
                // other option handlers.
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
//---------------------------------------------------------------
