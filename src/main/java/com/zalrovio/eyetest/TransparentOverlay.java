/*
 * Touch sprite that closes the exam menu: while examMode is on, a touch clears the flag and hides
 * examMenuSprite, so the flag and the sprite stay in step.
 */
package com.zalrovio.eyetest;

import com.zalrovio.widget.control.BlendedSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

//---------------------------------------------------------------
class TransparentOverlay extends BlendedSprite {
    final VX55ManFragment fragment;
    
    TransparentOverlay(VX55ManFragment fragment,float x, float y, ITextureRegion pTextureRegion, VertexBufferObjectManager vbo) {
        super(x, y, pTextureRegion, vbo);
        this.fragment = fragment;
    }
    
    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // Only closes an open exam panel and consumes that event. While the menu is closed, touches
        // pass through.
        boolean consume = false;
        // No action type is checked, so the first event of a gesture, usually the press, closes
        // the menu, and the rest of that gesture passes through.
        if (fragment.examMode) {
            fragment.examMode = (fragment.examMode ? false : true);
            // Visibility comes from the flag just cleared, so the sprite stays hidden until
            // examMode is set true elsewhere.
            fragment.examMenuSprite.setVisible(fragment.examMode);
            consume = true;
        }
        
        return consume;
    }

}
//---------------------------------------------------------------
