/*
 * Sprite that reports every touch on its area as handled and does nothing else with it. It keeps a
 * reference to the fragment but never reads it.
 */
package com.zalrovio.eyetest;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

//---------------------------------------------------------------
class NoopTouchHandler extends Sprite {
    
    final VX55ManFragment fragment;
    
    NoopTouchHandler(VX55ManFragment fragment, float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
        this.fragment = fragment;
    }
    
    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        return true;
    }
}
