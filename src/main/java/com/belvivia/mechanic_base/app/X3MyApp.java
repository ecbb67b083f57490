/*
 * Records every activity in a static list as it is created and drops it when destroyed, keeps
 * itself as a static singleton, and registers route tables before starting ARouter. onCreate runs
 * in a fixed order: instance is set first, then the lifecycle callbacks are registered, then the
 * routes are added, and ARouter.init comes last.
 */
package com.belvivia.mechanic_base.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.alibaba.android.arouter.routes.ARouter$$Root$$mechanic_webview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The application: keeps the open screens (oldest first) and sets up ARouter.
 */
public class X3MyApp extends Application {

    /**
     * Open activities, oldest first.
     */
    public static List<Activity> mActivities = new ArrayList<>();

    /**
     * Null until onCreate has run.
     */
    private static X3MyApp instance;

    public static X3MyApp getInstance() {
        return instance;
    }

    public Context getApp() {
        return this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Every onCreate starts the list empty.
        mActivities.clear();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Appending at creation keeps the list in creation order, so the last element is
                // the newest screen.
                mActivities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removal on destroy keeps finished screens out of the list, so they are not held
                // here.
                mActivities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
        // Groups are added before ARouter.init, so the tables are already in place when init
        // completes.
        registerRoutes();
        ARouter.init(this);
    }

    /**
     * ARouter finds its route tables by scanning the dex, which a build without its register
     * plugin does not offer: hand it ARouter's own group and this module's groups directly.
     */
    private void registerRoutes() {
        try {
            // ARouter's own group is registered under the name "arouter".
            LogisticsCenter.addRouteGroupDynamic("arouter", new ARouter$$Group$$arouter());
            Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
            // The root table fills the map with group names as keys and group classes as values.
            new ARouter$$Root$$mechanic_webview().loadInto(groups);
            for (Map.Entry<String, Class<? extends IRouteGroup>> group : groups.entrySet()) {
                // Each group class is created through its no-argument constructor and registered
                // under its group name.
                LogisticsCenter.addRouteGroupDynamic(group.getKey(), group.getValue().newInstance());
            }
        } catch (Exception e) {
            // Any failure, such as a class that cannot be instantiated, stops start-up with the
            // cause attached instead of running with routes missing.
            throw new IllegalStateException("route tables", e);
        }
    }
}
