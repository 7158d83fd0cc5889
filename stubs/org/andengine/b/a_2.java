// Stand-in for AndEngine's Engine (obfuscated as org.andengine.b.a_2): holds the options, managers and scene; runs nothing.
package org.andengine.b;

public class a_2 {
    private final org.andengine.b.c.c engineOptions;
    private final org.andengine.opengl.d.e vertexBufferObjectManager = new org.andengine.opengl.d.e();
    private final org.andengine.opengl.c.e textureManager = new org.andengine.opengl.c.e();
    private final org.andengine.opengl.a.c fontManager = new org.andengine.opengl.a.c();
    private final org.andengine.a.c.c soundManager = new org.andengine.a.c.c();
    private org.andengine.c.c.e scene;

    public a_2(org.andengine.b.c.c engineOptions) {
        this.engineOptions = engineOptions;
    }

    /** getVertexBufferObjectManager */
    public org.andengine.opengl.d.e g() {
        return vertexBufferObjectManager;
    }

    /** getTextureManager */
    public org.andengine.opengl.c.e h() {
        return textureManager;
    }

    /** getSoundManager */
    public org.andengine.a.c.c j() {
        return soundManager;
    }

    public org.andengine.opengl.a.c getFontManager() {
        return fontManager;
    }

    public org.andengine.b.c.c getEngineOptions() {
        return engineOptions;
    }

    public org.andengine.c.c.e getScene() {
        return scene;
    }

    public void setScene(org.andengine.c.c.e scene) {
        this.scene = scene;
    }
}
