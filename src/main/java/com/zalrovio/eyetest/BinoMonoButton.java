/*
 * Switches between binocular and monocular from the tools menu, playing the menu sound rather than
 * the setting sound. Nothing happens until a touch-up arrives while the menu is open. The
 * binocular setting is then flipped, the tools menu is closed, and the Options flag and its button
 * frame are flipped.
 */
package com.zalrovio.eyetest;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

//-----------------------------------------

class BinoMonoButton extends AnimatedSprite {
    final VX55ManFragment fragment;

    BinoMonoButton(VX55ManFragment fragment, float pX, float pY, ITiledTextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
        this.fragment = fragment;
    }

    @Override
    public boolean onAreaTouched(TouchEvent touch, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        boolean consume = false;
        if (fragment.optionsMenuOpen) {
            if (touch.isActionUp()) {
                fragment.menuSound.stop();
                fragment.menuSound.play();
                // Frame 0 goes with monocular (binocular false) and frame 1 with binocular. For
                // example, a tap while binocular is true sets frame 0 and stores false.
                if (VX55Settings.getInstance(null).isBinocular()) {
                    fragment.binoMonoSprite.setCurrentTileIndex(0);
                    VX55Settings.getInstance(null).setBinocular(false);
                    // The menu is open here, so the ternary always closes it.
                    fragment.optionsMenuOpen = (fragment.optionsMenuOpen ? false : true);
                    fragment.toolsMenuSprite.setVisible(fragment.optionsMenuOpen);
                } else {
                    fragment.binoMonoSprite.setCurrentTileIndex(1);
                    VX55Settings.getInstance(null).setBinocular(true);
                    fragment.optionsMenuOpen = (fragment.optionsMenuOpen ? false : true);
                    fragment.toolsMenuSprite.setVisible(fragment.optionsMenuOpen);
                }

                if (VX55Settings.getInstance(null).isOptions()) {
                    fragment.optionsButton.setCurrentTileIndex(0);
                    VX55Settings.getInstance(null).setOptions(false);
                } else {
                    fragment.optionsButton.setCurrentTileIndex(1);
                    VX55Settings.getInstance(null).setOptions(true);
                }
            }
            // Any event is consumed while the menu is open, even one that is not a touch-up.
            consume = true;
        }
        return consume;
    }
}
//----------------------------------------
