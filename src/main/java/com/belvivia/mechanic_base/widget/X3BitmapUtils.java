/*
 * Renders a WebView's content into an offscreen bitmap on a white background.
 */
package com.belvivia.mechanic_base.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.webkit.WebView;

/**
 * Pictures of views.
 */
public class X3BitmapUtils {

    /**
     * Draws the web page from its top into a bitmap as wide as the WebView.
     *
     * @param captureHeight the page height given by the page, in CSS pixels
     */
    public static Bitmap getWebViewBitmap(String captureHeight, Context context, WebView webView) {
        float density = context.getResources().getDisplayMetrics().density;
        // CSS pixels times screen density give bitmap pixels: "1200" at density 2.5 gives 3000. A
        // non-numeric value throws NumberFormatException.
        int height = Math.round(Float.parseFloat(captureHeight) * density);
        // The WebView must already be laid out, since createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(webView.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        webView.draw(canvas);
        return bitmap;
    }
}
