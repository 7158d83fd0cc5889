/*
 * Toggles the cc prism setting from the tools menu on a touch-up while the menu is open. It plays
 * the setting sound, stores the new value, and shows frame 1 for on or frame 0 for off. It then
 * closes the tools menu and flips the Options flag with the options button frame.
 */
package com.zalrovio.eyetest;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

//---------------------------------------------------------------
class CcPrismButton extends AnimatedSprite {
    final VX55ManFragment fragment;
    
    CcPrismButton(VX55ManFragment fragment,float pX, float pY, ITiledTextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
        this.fragment = fragment;
    }
    
    @Override
    public boolean onAreaTouched(TouchEvent touch, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        boolean consume = false;
        if (fragment.optionsMenuOpen) {
            if (touch.isActionUp()) {

                fragment.settingSound.stop();
                fragment.settingSound.play();
                // The current value decides the direction. For example, true becomes false with
                // frame 0, and false becomes true with frame 1.
                if (VX55Settings.getInstance(null)
                        .isCcPrism()) {
                    fragment.ccPrismSprite.setCurrentTileIndex(0);
                    VX55Settings.getInstance(null)
                            .setCcPrism(false);
                    // The menu is open at this point, so the ternary always yields false and the
                    // menu sprite is hidden.
                    fragment.optionsMenuOpen = (fragment.optionsMenuOpen ? false
                            : true);
                    fragment.toolsMenuSprite.setVisible(fragment.optionsMenuOpen);
                } else {
                    fragment.ccPrismSprite.setCurrentTileIndex(1);
                    VX55Settings.getInstance(null)
                            .setCcPrism(true);
                    fragment.optionsMenuOpen = (fragment.optionsMenuOpen ? false
                            : true);
                    fragment.toolsMenuSprite.setVisible(fragment.optionsMenuOpen);
                }

                if (VX55Settings.getInstance(null)
                        .isOptions()) {
                    fragment.optionsButton.setCurrentTileIndex(0);
                    VX55Settings.getInstance(null)
                            .setOptions(false);
                } else {
                    fragment.optionsButton.setCurrentTileIndex(1);
                    VX55Settings.getInstance(null)
                            .setOptions(true);
                }
            }
            // Down and move events are consumed too while the menu is open, though only touch-up
            // changes anything. With the menu closed, the method returns false.
            consume = true;
        }
        return consume;
    }
}
//---------------------------------------------------------------
