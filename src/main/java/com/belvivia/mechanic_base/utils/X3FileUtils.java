/*
 * Stores files for the app. It resolves per-app folders, writes bitmaps and UTF-8 text into them,
 * and saves images into the shared gallery through MediaStore. saveImageUrlToGallery chains these
 * steps on a ThreadPoolManager thread: getImage downloads, saveBitmapToCamera writes, then one
 * success or failure call is posted to the main thread. Failures are logged through X3LogUtils and
 * returned as null or false; among the public methods, only writeIntoSDcard throws.
 */
package com.belvivia.mechanic_base.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Files: the app's storage folders and saving images.
 */
public class X3FileUtils {

    /** Folder of web page screenshots. */
    public static final String MECHANIC_SCREEN_SHOT_STORAGE_PATH = "screenshot";
    /** Folder of photos taken or compressed by the app. */
    public static final String MECHANIC_PHOTO_STORAGE_PATH = "photo";
    /** Folder of the car models (one subfolder per plate and colour). */
    public static final String CAR_STORAGE_PATH = "car";
    /** Folder of used-car pictures. */
    public static final String USED_CAR_PATH = "usedcar";

    /**
     * The app's folder {@code dirName} (created if needed), as an absolute path ending in "/".
     */
    public static String getStoragePath(Context context, String dirName) {
        // App-specific external storage is null when that storage is unavailable, hence the
        // fallback to internal files.
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, dirName);
        dir.mkdirs();
        // The trailing "/" lets callers append a file name directly, as in ".../photo/" + "a.jpg".
        return dir.getAbsolutePath() + "/";
    }

    /**
     * Writes the bitmap as {@code dir/fileName} (PNG for a ".png" name, else JPEG), creating dir.
     *
     * @return the file's path, or null when there is no bitmap or it could not be written
     */
    public static String saveBitmap(String dir, String fileName, Bitmap bitmap) {
        if (bitmap == null) return null;
        File folder = new File(dir);
        folder.mkdirs();
        File file = new File(folder, fileName);
        // The format is chosen case-insensitively: "A.PNG" gives PNG, while "a.jpg" and "a.webp"
        // give JPEG.
        Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
            // Quality 100 matters only for JPEG; PNG is lossless and ignores it.
            bitmap.compress(format, 100, out);
            // The stream closes after this return, and an IOException while closing still yields
            // null.
            return file.getAbsolutePath();
        } catch (IOException e) {
            X3LogUtils.e("X3FileUtils", "saveBitmap: " + e);
            return null;
        }
    }

    /**
     * Writes {@code content} as the UTF-8 text file {@code dir/fileName}, creating dir.
     */
    public static void writeIntoSDcard(String dir, String content, String fileName) throws IOException {
        File folder = new File(dir);
        folder.mkdirs();
        // FileOutputStream without append truncates, so an existing file is replaced, not
        // extended.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(new File(folder, fileName)), StandardCharsets.UTF_8)) {
            writer.write(content);
        }
    }

    /**
     * Downloads and decodes an image; null when the answer is not 200.
     */
    private static Bitmap getImage(String path) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
        // An unreachable host throws after the 5 s connect timeout, and saveImageUrlToGallery
        // turns that into a failure.
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        try {
            if (conn.getResponseCode() != 200) return null;
            try (InputStream in = conn.getInputStream()) {
                // decodeStream yields null for data that is not an image, which saveBitmapToCamera
                // then reports as false.
                return BitmapFactory.decodeStream(in);
            }
        } finally {
            // Runs on every path, including the early null return.
            conn.disconnect();
        }
    }

    /**
     * Saves the image into the device gallery (Pictures) as a JPEG named {@code fileName}.
     *
     * @return whether it was written
     */
    public static boolean saveBitmapToCamera(Context context, String fileName, Bitmap bitmap) {
        if (bitmap == null) return false;
        ContentValues values = new ContentValues();
        // Only the display name comes from the caller. The content is always JPEG, whatever
        // extension the name has.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The RELATIVE_PATH column exists from Android 10 (Q). On older versions it is left out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        // A null uri means the provider created no row, so nothing is written.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) return false;
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            X3LogUtils.e("X3FileUtils", "saveBitmapToCamera: " + e);
            return false;
        }
    }

    /**
     * Downloads the image at {@code url} on a pool thread and saves it into the gallery; the
     * listener hears the outcome on the main thread.
     */
    public static void saveImageUrlToGallery(Context context, String url, OnListener listener) {
        // The application context keeps the queued task from holding on to the calling screen.
        Context app = context.getApplicationContext();
        Handler main = new Handler(Looper.getMainLooper());
        ThreadPoolManager.getInstance().execute(() -> {
            boolean saved;
            try {
                // A name built from the time in milliseconds differs between saves unless two
                // saves start in the same millisecond.
                saved = saveBitmapToCamera(app, System.currentTimeMillis() + ".jpg", getImage(url));
            } catch (Exception e) {
                X3LogUtils.e("X3FileUtils", "saveImageUrlToGallery " + url + ": " + e);
                saved = false;
            }
            // The posted lambda cannot read saved, which is assigned on two paths, so its value is
            // copied into an effectively final local.
            boolean ok = saved;
            // The listener always hears exactly one call, on the main thread, and it must not be
            // null.
            main.post(() -> {
                if (ok) {
                    listener.onSuccess();
                } else {
                    listener.onFail();
                }
            });
        });
    }

    public interface OnListener {
        void onSuccess();

        void onFail();
    }
}
