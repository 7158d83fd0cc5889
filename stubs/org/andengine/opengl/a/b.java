// Stand-in for AndEngine's FontFactory (obfuscated as org.andengine.opengl.a.b): opens the font asset.
package org.andengine.opengl.a;

import java.io.IOException;
import java.io.InputStream;

import android.content.res.AssetManager;

public final class b {

    private b() {
    }

    /** createFromAsset: a missing font asset throws, as Typeface.createFromAsset does for the engine. */
    public static a_2 a(c fontManager, org.andengine.opengl.c.e textureManager, int textureWidth, int textureHeight,
            AssetManager assets, String assetPath, float size, boolean antiAlias, int color) {
        try (InputStream in = assets.open(assetPath)) {
            return new a_2();
        } catch (IOException e) {
            throw new RuntimeException("Font asset not found " + assetPath, e);
        }
    }
}
