/*
 * A WebView subclass that only passes its constructor arguments to WebView; one constructor serves
 * code and the other XML inflation.
 */
package com.belvivia.mechanic_base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The app's WebView (handed out by WebViewPool).
 */
public class X3NewWebView extends WebView {

    public X3NewWebView(Context context) {
        super(context);
    }

    public X3NewWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
