/*
 * Shows short toasts from any thread, using the application context.
 */
package com.belvivia.mechanic_base.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.belvivia.mechanic_base.app.X3MyApp;

/**
 * Toasts from any thread.
 */
public class X3ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showMessage(String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(X3MyApp.getInstance(), message, Toast.LENGTH_SHORT).show();
        } else {
            // Reposts the call to the main looper, where the check passes and the toast is shown.
            MAIN.post(() -> showMessage(message));
        }
    }
}
