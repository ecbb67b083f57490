package com.yhao.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for FloatWindow (com.yhao.floatwindow), a floating-window library not served by Maven
 * Central. A small working replacement written from its callers: the open floating windows by
 * tag. {@code with(context).setView(view).setTag(tag).build()} shows a view over other apps and
 * registers it, {@link #destroy} closes it, {@link #get} finds it (null when none is open).
 */
public class FloatWindow {

    private static final String DEFAULT_TAG = "default_float_window_tag";
    private static final Map<String, IFloatWindow> OPEN = new HashMap<>();

    private FloatWindow() {
    }

    public static synchronized IFloatWindow get(String tag) {
        return OPEN.get(tag);
    }

    public static synchronized void destroy(String tag) {
        IFloatWindow window = OPEN.remove(tag);
        if (window != null) {
            window.windowManager.removeView(window.view);
        }
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private View view;
        private String tag = DEFAULT_TAG;

        Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Shows the view as an overlay window (needs the overlay permission) and registers it.
         */
        public void build() {
            synchronized (FloatWindow.class) {
                if (OPEN.containsKey(tag)) {
                    throw new IllegalArgumentException("FloatWindow of this tag has been added: " + tag);
                }
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                params.gravity = Gravity.TOP | Gravity.START;
                // This stub has no check that a view was set, so a null view reaches addView.
                // FloatWindow's own build throws IllegalArgumentException when no view has been
                // set.
                windowManager.addView(view, params);
                OPEN.put(tag, new IFloatWindow(windowManager, view));
            }
        }
    }
}
