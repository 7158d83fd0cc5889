/*
 * A sprite that, on any touch, shows the VA header when the VA setting is on, or else hides the
 * header and both eyes' VA texts.
 */
package com.zalrovio.eyetest;

import com.zalrovio.widget.control.BlendedSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

//---------------------------------------------------------------
class VaTouchHandler extends BlendedSprite {
    final VX55ManFragment fragment;
    
    VaTouchHandler(VX55ManFragment fragment,float x, float y, ITextureRegion pTextureRegion, VertexBufferObjectManager vbo) {
        super(x, y, pTextureRegion, vbo);
        this.fragment = fragment;
    }
    
    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

        // The flag is read again at every touch, so a change made elsewhere shows at the next tap.
        if (VX55Settings.getInstance(null)
                .isVA()) {

            fragment.vaLabel.setVisible(true);
        } else {

            fragment.vaLabel.setVisible(false);
            fragment.rightVaText.setVisible(false);
            fragment.leftVaText.setVisible(false);
        }

        // Every touch action counts as handled, whatever the flag.
        return true;
    }

}
//---------------------------------------------------------------
