/*
 * Writes page start and end events to Logcat at info level under the MobclickAgent tag; nothing
 * else is done with them.
 */
package com.belvivia.mechanic_base.utils;

import android.util.Log;

/**
 * The app's page analytics: page starts and ends go to the log.
 */
public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void onPageStart(String page) {
        Log.i(TAG, "page start: " + page);
    }

    public static void onPageEnd(String page) {
        Log.i(TAG, "page end: " + page);
    }
}
