/*
 * A test helper that wraps one X3GroundPushActivity built by Robolectric. open() creates, resumes
 * and shows it. The constructor finds the activity's WebView and the JavaScript interface
 * registered as "member", and call() invokes that interface the way page script does. lastScript,
 * lastUrl and waitForScript read what the shadow WebView last received. Every opened controller is
 * recorded in a static list so closeAll() can destroy them between tests.
 */
package com.belvivia.mechanic_webview;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belvivia.mechanic_base.widget.X3AndroidJAInteface;
import com.belvivia.mechanic_webview.view.ground.X3GroundPushActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Test helper: the page host opened through the manifest, and the page's side of its bridge.
 */
public final class GroundPage {

    /**
     * Shared by every test in the JVM; only closeAll() empties it.
     */
    private static final List<ActivityController<X3GroundPushActivity>> OPEN = new ArrayList<>();

    public final ActivityController<X3GroundPushActivity> controller;
    public final X3GroundPushActivity activity;
    public final WebView webView;
    public final X3AndroidJAInteface member;

    private GroundPage(ActivityController<X3GroundPushActivity> controller) {
        this.controller = controller;
        activity = controller.get();
        // A depth-first search of the window; the first WebView found is the one used.
        webView = find(activity.getWindow().getDecorView());
        // ShadowWebView keeps the objects passed to addJavascriptInterface, so this is the app's
        // own bridge object, cast to its type.
        member = (X3AndroidJAInteface) shadowOf(webView).getJavascriptInterface("member");
    }

    public static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), X3GroundPushActivity.class);
    }

    /**
     * Opens the page host with the intent's extras, resumed and visible.
     */
    public static GroundPage open(Intent intent) {
        ActivityController<X3GroundPushActivity> controller =
                Robolectric.buildActivity(X3GroundPushActivity.class, intent).setup().visible();
        OPEN.add(controller);
        return new GroundPage(controller);
    }

    /**
     * Calls window.member as the page does: on a thread of its own (the JavaBridge thread), then
     * runs the main looper a little.
     */
    public void call(Consumer<X3AndroidJAInteface> js) {
        // The call runs on a separate thread, named like the bridge thread, so code that checks
        // for the main thread sees a background call, as it would from a real page.
        Thread bridge = new Thread(() -> js.accept(member), "JavaBridge");
        bridge.start();
        try {
            // Joining makes the bridge method finish before the looper runs, so any main-thread
            // work it posted gets run during the 100 ms idle.
            bridge.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        Backend.idleFor(100);
    }

    public String lastScript() {
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    public String lastUrl() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    /**
     * Waits until the page gets a script containing {@code part}.
     */
    public String waitForScript(String part) {
        // String.valueOf turns a null script or URL into "null", so nothing throws; either a
        // script or a loaded URL that contains part ends the wait.
        Backend.waitFor(() -> String.valueOf(lastScript()).contains(part) || String.valueOf(lastUrl()).contains(part));
        // When both contain part, the script is returned.
        return String.valueOf(lastScript()).contains(part) ? lastScript() : lastUrl();
    }

    /**
     * Destroys every page host opened, so none stays registered on EventBus for the next test.
     */
    public static void closeAll() {
        for (ActivityController<X3GroundPushActivity> c : OPEN) {
            // Hosts the test already destroyed are skipped; the others go through pause, stop and
            // destroy in lifecycle order.
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        OPEN.clear();
    }

    private static WebView find(View v) {
        // Returns null when the tree holds no WebView.
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = find(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}
