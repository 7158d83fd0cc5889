// Stand-in for AndEngine's Engine: holds the options, managers and scene; runs nothing.
package org.andengine.engine;

import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Engine {
    private final EngineOptions engineOptions;
    private final VertexBufferObjectManager vertexBufferObjectManager = new VertexBufferObjectManager();
    private final TextureManager textureManager = new TextureManager();
    private final FontManager fontManager = new FontManager();
    private final SoundManager soundManager = new SoundManager();
    private Scene scene;

    /**
     * Only stores the options; the engine's constructor also sets up its update loop and input
     * handling, which this stub does not.
     */
    public Engine(EngineOptions engineOptions) {
        this.engineOptions = engineOptions;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return vertexBufferObjectManager;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public FontManager getFontManager() {
        return fontManager;
    }

    public EngineOptions getEngineOptions() {
        return engineOptions;
    }

    public Scene getScene() {
        return scene;
    }

    public void setScene(Scene scene) {
        this.scene = scene;
    }
}
