/*
 * Static checks on the OS version, the build's package name and tap debouncing. Only isFastClick
 * keeps state, in one static timestamp.
 */
package com.belvivia.mechanic_base.utils;

import android.os.Build;

import com.belvivia.mechanic_base.app.X3MyApp;

/**
 * Small checks about the device, the build and taps.
 */
public class X3Utils {

    private static final long FAST_CLICK_GAP = 500;

    private static long lastClickTime;

    public static boolean isAndroid15() {
        // API level 35 is Android 15, and later versions count as well.
        return Build.VERSION.SDK_INT >= 35;
    }

    /**
     * The UK build: its package name ends with ".uk".
     */
    public static boolean isUKPackage() {
        return X3MyApp.getInstance().getPackageName().endsWith(".uk");
    }

    /**
     * @return true when the tap is allowed, false for a second tap within 500 ms of the last allowed one
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        // For example, a tap allowed at 1000 ms refuses one at 1400 without moving the mark, so a
        // tap at 1500 is allowed again.
        if (now - lastClickTime < FAST_CLICK_GAP) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
