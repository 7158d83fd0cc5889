// Stand-in for AndEngine's FontFactory: opens the font asset.
package org.andengine.opengl.font;

import java.io.IOException;
import java.io.InputStream;

import android.content.res.AssetManager;
import org.andengine.opengl.texture.TextureManager;

public final class FontFactory {

    private FontFactory() {
    }

    /** A missing font asset throws, as Typeface.createFromAsset does for the engine. */
    public static Font createFromAsset(FontManager fontManager, TextureManager textureManager, int textureWidth, int textureHeight,
            AssetManager assets, String assetPath, float size, boolean antiAlias, int color) {
        try (InputStream in = assets.open(assetPath)) {
            return new Font();
        } catch (IOException e) {
            throw new RuntimeException("Font asset not found " + assetPath, e);
        }
    }
}
