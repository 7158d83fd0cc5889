/*
 * Opens and closes the tools menu. On each touch-up it plays the menu sound and flips the Options
 * flag. It then sets the menu open state to match the new flag, and shows or hides the menu sprite
 * accordingly.
 */
package com.zalrovio.eyetest;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

//---------------------------------------------------------------
class ToolsButton extends AnimatedSprite {
    final VX55ManFragment fragment;
    
    ToolsButton(VX55ManFragment fragment,float pX, float pY, ITiledTextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
        this.fragment = fragment;
    }
    
    @Override
    public boolean onAreaTouched(TouchEvent touch, float pTouchAreaLocalX, float pTouchAreaLocalY) {

        if (touch.isActionUp()) {

            fragment.menuSound.stop();
            fragment.menuSound.play();
            // When the flag was true, the menu is being closed: frame 0 is shown and
            // optionsMenuOpen is forced to false. When it was false, frame 1 is shown and the menu
            // is forced open. The guarded ternaries act as plain assignments, so a menu already
            // closed by another button stays closed.
            if (VX55Settings.getInstance(
                    null).isOptions()) {
                fragment.optionsButton.setCurrentTileIndex(0);
                VX55Settings.getInstance(
                        null)
                        .setOptions(false);
                if (fragment.optionsMenuOpen) {
                    fragment.optionsMenuOpen = (fragment.optionsMenuOpen ? false : true);
                }
                fragment.toolsMenuSprite.setVisible(fragment.optionsMenuOpen);
            } else {
                fragment.optionsButton.setCurrentTileIndex(1);
                VX55Settings.getInstance(
                        null).setOptions(true);
                if (!fragment.optionsMenuOpen) {
                    fragment.optionsMenuOpen = (fragment.optionsMenuOpen ? false : true);
                }
                fragment.toolsMenuSprite.setVisible(fragment.optionsMenuOpen);
            }
        }
        // Every event is consumed, not only touch-up, so down and move events over the button
        // never reach controls beneath it.
        return true;
    }

}
//---------------------------------------------------------------
