// Stand-in for AndEngine's SoundFactory: opens the sound's asset, plays nothing.
package org.andengine.audio.sound;

import java.io.IOException;
import java.io.InputStream;

import android.content.Context;

public final class SoundFactory {
    private static String assetBasePath = "";

    private SoundFactory() {
    }

    public static void setAssetBasePath(String assetBasePath) {
        SoundFactory.assetBasePath = assetBasePath;
    }

    /** A missing asset throws, as with the engine. */
    public static Sound createSoundFromAsset(SoundManager soundManager, Context context, String assetName) throws IOException {
        String path = assetBasePath + assetName;
        InputStream in = context.getAssets().open(path);
        in.close();
        return new Sound();
    }
}
