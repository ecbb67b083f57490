/*
 * Logs errors to logcat. A null message is logged as the text "null".
 */
package com.belvivia.mechanic_base.utils;

import android.util.Log;

public class X3LogUtils {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
