/*
 * Switches the touch zone display from the tools menu. While the menu is open, the touch closes
 * the menu and flips the Options flag together with the options button frame.
 */
package com.zalrovio.eyetest;

import com.zalrovio.widget.control.BlendedSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

//---------------------------------------------------------------
class HelpButton extends BlendedSprite {
    final VX55ManFragment fragment;
    
    HelpButton(VX55ManFragment fragment,float x, float y, ITextureRegion pTextureRegion, VertexBufferObjectManager vbo) {
        super(x, y, pTextureRegion, vbo);
        this.fragment = fragment;
    }
    
    @Override
    public boolean onAreaTouched(TouchEvent touch, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        boolean consume = false;
        // The first event of a gesture closes the menu, so later events of that gesture find it
        // closed and are not consumed here.
        if (fragment.optionsMenuOpen) {
            fragment.optionsMenuOpen = (fragment.optionsMenuOpen ? false : true);
            fragment.toolsMenuSprite.setVisible(fragment.optionsMenuOpen);
            // The panel flips only when touch.isActionDown() holds, while the menu close and Options flip
            // happen on any event.
            if (touch.isActionDown()) {
                fragment.touchZonesVisible = (!fragment.touchZonesVisible);
                // The field is flipped first, and its new value is handed to the fragment along
                // with true.
                fragment.setTouchZonesVisible(fragment.touchZonesVisible, true);
            }
            if (VX55Settings.getInstance(null).isOptions()) {
                fragment.optionsButton.setCurrentTileIndex(0);
                VX55Settings.getInstance(null).setOptions(false);
            } else {
                fragment.optionsButton.setCurrentTileIndex(1);
                VX55Settings.getInstance(null).setOptions(true);
            }
            // With the menu closed, the touch is returned unconsumed.
            consume = true;
        }
        
        return consume;
    }
}
//---------------------------------------------------------------
