package com.zalrovio.eyetest;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

//---------------------------------------------------------------
class ImportButton extends AnimatedSprite {
    final VX55ManFragment fragment;
    
    ImportButton(VX55ManFragment fragment,float pX, float pY, ITiledTextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
        this.fragment = fragment;
    }
    
    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

        // Runs on every event passed in, with no check of its kind. The refraction data dialog is
        // built only while none is open, so several calls per gesture show it once.
        fragment.showRefractionDialog();
        return true;
    }
}
//---------------------------------------------------------------
