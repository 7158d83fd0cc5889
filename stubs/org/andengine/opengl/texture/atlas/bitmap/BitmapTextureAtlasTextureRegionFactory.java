// Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory: sizes regions from their images.
package org.andengine.opengl.texture.atlas.bitmap;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.util.Log;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public final class BitmapTextureAtlasTextureRegionFactory {
    private static String assetBasePath = "";

    private BitmapTextureAtlasTextureRegionFactory() {
    }

    public static void setAssetBasePath(String assetBasePath) {
        BitmapTextureAtlasTextureRegionFactory.assetBasePath = assetBasePath;
    }

    /** The region has the image's size. */
    public static ITextureRegion createFromAsset(BuildableBitmapTextureAtlas atlas, Context context, String assetName) {
        String path = assetBasePath + assetName;
        int[] size = imageSize(context.getAssets(), path);
        return new TextureRegion(size[0], size[1]);
    }

    /** The image at (textureX, textureY) cut into columns and rows. */
    public static TiledTextureRegion createTiledFromAsset(BitmapTextureAtlas atlas, AssetManager assets, String assetName, int textureX, int textureY, int columns, int rows) {
        String path = assetBasePath + assetName;
        int[] size = imageSize(assets, path);
        return new TiledTextureRegion(size[0], size[1], columns, rows);
    }

    // Reads only the image's bounds, through a plain stream. Like the engine's asset source, a
    // missing or unreadable image is logged and leaves a 0 x 0 region.
    private static int[] imageSize(AssetManager assets, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = new BufferedInputStream(assets.open(path))) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            Log.e("AndEngine", "Failed loading bitmap in asset " + path, e);
        }
        return new int[] {Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }
}
