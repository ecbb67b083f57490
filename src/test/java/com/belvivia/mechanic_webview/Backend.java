/*
 * A test helper that gives each test a fresh StandInServer and points the app's stored API and H5
 * base URLs at it. It also drives Robolectric's main looper while waiting for work that other
 * threads post to it. The server is held in a static field so the next start() can stop it.
 * waitFor is the loop behind idleFor and every other timed wait.
 */
package com.belvivia.mechanic_webview;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.FileProvider;

import com.belvivia.mechanic_base.app.X3Constent;
import com.belvivia.mechanic_base.utils.SpHelper;
import com.belvivia.standin.StandInServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Test helper: a fresh backend stand-in for each test, and waiting for answers that background
 * threads post to the main looper.
 */
public final class Backend {

    private static StandInServer server;

    private Backend() {
    }

    /**
     * Starts a fresh stand-in (stopping the previous one) and points the app's settings at it.
     */
    public static StandInServer start() throws Exception {
        forgetFileProviderRoots();
        if (server != null) server.stop();
        // The address actually in use is read back from baseUrl() rather than built from the port
        // passed in.
        server = StandInServer.start(0);
        SpHelper.saveData(X3Constent.API_BASE_URL, server.baseUrl());
        // The H5 base is the API base plus "h5/", so both kinds of request reach the same server.
        SpHelper.saveData(X3Constent.H5_BASE_URL, server.baseUrl() + "h5/");
        return server;
    }

    /**
     * FileProvider keeps its roots in a static cache, made for the first test's data folder;
     * each test has its own.
     */
    private static void forgetFileProviderRoots() throws Exception {
        // sCache is a private static map in FileProvider; clearing it by reflection makes the next
        // lookup build its roots again for this test's folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Idles the main looper for about this long, so answers already on their way arrive.
     */
    public static void idleFor(long millis) {
        // The limit is wall-clock time, not the looper clock, so work that real background threads
        // finish within the window gets posted and run.
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    /**
     * Runs the main looper, its clock 10 ms a step, until the condition holds; fails after 10 s.
     */
    public static void waitFor(BooleanSupplier condition) {
        // The condition is checked before any idling, so one that already holds returns at once;
        // the 10 s limit is also wall-clock time.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting");
            // Each round advances the looper clock by 10 ms, running the tasks due by then, and
            // then sleeps 5 ms of real time so background threads can make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
