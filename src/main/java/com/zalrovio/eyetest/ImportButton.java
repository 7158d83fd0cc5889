package com.zalrovio.eyetest;

//---------------------------------------------------------------
class ImportButton extends org.andengine.c.e.a_2 {
    final VX55ManFragment fragment;
    
    ImportButton(VX55ManFragment fragment,float pX, float pY, org.andengine.opengl.c.c.c pTextureRegion, org.andengine.opengl.d.e pVertexBufferObjectManager) {
        super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
        this.fragment = fragment;
    }
    
    @Override
    public boolean a(org.andengine.d.b.a_2 arg0, float arg1, float arg2) {

        // Runs on every event passed in, with no check of its kind. The refraction data dialog is
        // built only while none is open, so several calls per gesture show it once.
        fragment.showRefractionDialog();
        return true;
    }
}
//---------------------------------------------------------------
