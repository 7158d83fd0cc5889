// Stand-in for AndEngine's SoundFactory (obfuscated as org.andengine.a.c.b): opens the sound's asset, plays nothing.
package org.andengine.a.c;

import java.io.IOException;
import java.io.InputStream;

import android.content.Context;

public final class b {
    private static String assetBasePath = "";

    private b() {
    }

    /** setAssetBasePath */
    public static void a(String assetBasePath) {
        b.assetBasePath = assetBasePath;
    }

    /** createSoundFromAsset: a missing asset throws, as with the engine. */
    public static a_2 a(c soundManager, Context context, String assetName) throws IOException {
        String path = assetBasePath + assetName;
        InputStream in = context.getAssets().open(path);
        in.close();
        return new a_2();
    }
}
