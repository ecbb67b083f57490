/*
 * Decodes images bundled in the APK's assets through AssetManager, returning null instead of
 * throwing.
 */
package com.belvivia.mechanic_base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Images shipped with the app.
 */
public class X3ImgDownload {

    /**
     * Decodes the asset {@code fileName}; null when it is missing.
     */
    public static Bitmap getImageFromAssetsFile(String fileName, Context context) {
        try (InputStream in = context.getAssets().open(fileName)) {
            // The result is also null when the asset exists but is not a decodable image.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            X3LogUtils.e("X3ImgDownload", "no asset " + fileName + ": " + e);
            return null;
        }
    }
}
