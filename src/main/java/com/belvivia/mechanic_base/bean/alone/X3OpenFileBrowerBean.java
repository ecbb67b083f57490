/*
 * The handler answers the page through mUploadCallbackAboveL.onReceiveValue, passing the chosen
 * uris or null.
 */
package com.belvivia.mechanic_base.bean.alone;

import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * EventBus request from the web view to choose files; the callback gets the chosen uris.
 */
public class X3OpenFileBrowerBean {
    public ValueCallback<Uri[]> mUploadCallbackAboveL;
}
