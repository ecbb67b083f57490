/*
 * Builds an ARouter postcard for a path, attaches the bundle, and navigates, either from the
 * application or from an activity that expects a result.
 */
package com.belvivia.mechanic_base.app;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Opens screens by their route path; without an activity they start from the application.
 */
public class X3RouterCenter {

    public static void startNavigate(String path, Bundle bundle) {
        // The context is X3MyApp.getInstance(), so this works without any screen but cannot
        // deliver a result; X3MyApp.onCreate must already have run.
        ARouter.getInstance().build(path).with(bundle).navigation(X3MyApp.getInstance());
    }

    public static void startNavigateWithResult(Activity activity, String path, Bundle bundle, int requestCode) {
        // Navigates from the given activity with requestCode, so the result comes back to that
        // activity.
        ARouter.getInstance().build(path).with(bundle).navigation(activity, requestCode);
    }
}
