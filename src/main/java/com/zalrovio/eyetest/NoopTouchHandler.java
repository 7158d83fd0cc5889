package com.zalrovio.eyetest;

//---------------------------------------------------------------
class NoopTouchHandler extends org.andengine.c.e.e {
    
    final VX55ManFragment fragment;
    
    NoopTouchHandler(VX55ManFragment fragment, float pX, float pY, org.andengine.opengl.c.c.b pTextureRegion, org.andengine.opengl.d.e pVertexBufferObjectManager) {
        super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
        this.fragment = fragment;
    }
    
    @Override
    public boolean a(org.andengine.d.b.a_2 arg0, float arg1, float arg2) {
        // Returns true for every event and reports it handled. The fragment is never read.
        return true;
    }
}
