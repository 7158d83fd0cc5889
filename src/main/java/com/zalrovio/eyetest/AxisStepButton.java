/*
 * Toggles the axis step setting from the tools menu and closes that menu in the same tap. Nothing
 * happens until a touch-up arrives while the menu is open. The new setting then picks the button
 * frame and which toast runnable is posted. After that, the Options flag and the options button
 * frame are flipped.
 */
package com.zalrovio.eyetest;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

//---------------------------------------------------------------
class AxisStepButton extends AnimatedSprite {
    final VX55ManFragment fragment;

    AxisStepButton(VX55ManFragment fragment, float pX, float pY, ITiledTextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
        this.fragment = fragment;
    }

    @Override
    public boolean onAreaTouched(TouchEvent touch, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        boolean consume = false;
        if (fragment.optionsMenuOpen) {
            if (touch.isActionUp()) {

                // Stopping the sound before playing it makes a quick second tap start the click
                // again.
                fragment.settingSound.stop();
                fragment.settingSound.play();
                // The frame is the inverse of the setting. Switching the setting off shows frame
                // 1, and switching it on shows frame 0.
                if (VX55Settings.getInstance(null).isAxistep()) {
                    fragment.axisStepSprite.setCurrentTileIndex(1);
                    VX55Settings.getInstance(null).setAxistep(false);
                    // optionsMenuOpen is known to be true inside this branch, so the ternary
                    // always yields false and the tools menu sprite is hidden.
                    fragment.optionsMenuOpen = (fragment.optionsMenuOpen ? false : true);
                    fragment.toolsMenuSprite.setVisible(fragment.optionsMenuOpen);
                    // The toast runnable goes through runOnUiThread so that it runs on the
                    // activity's UI thread.
                    fragment.getActivity().runOnUiThread(
                            new StepFiveToast(this));
                } else {
                    fragment.axisStepSprite.setCurrentTileIndex(0);
                    VX55Settings.getInstance(null).setAxistep(true);
                    fragment.optionsMenuOpen = (fragment.optionsMenuOpen ? false : true);
                    fragment.toolsMenuSprite.setVisible(fragment.optionsMenuOpen);
                    fragment.getActivity().runOnUiThread(
                            new StepOneToast(this));
                }

                if (VX55Settings.getInstance(null).isOptions()) {
                    fragment.optionsButton.setCurrentTileIndex(0);
                    VX55Settings.getInstance(null).setOptions(false);
                } else {
                    fragment.optionsButton.setCurrentTileIndex(1);
                    VX55Settings.getInstance(null).setOptions(true);
                }
            }
            // While the menu is open, every event is consumed, including down and move. With the
            // menu closed, the method returns false and the touch passes on.
            consume = true;
        }
        return consume;
    }
}
//---------------------------------------------------------------
