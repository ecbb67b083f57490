/*
 * Resizes an activity's content view to the area above the soft keyboard. assistActivity attaches
 * a global layout listener to the first child of the content frame. On each layout, the listener
 * compares the visible frame's bottom with the root height and sets the child's height. It
 * remembers the last value so that an unchanged layout does nothing.
 */
package com.belvivia.mechanic_base.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * With a translucent status bar, adjustResize no longer shrinks the window for the soft
 * keyboard. This resizes the content view to the visible part of the window instead.
 */
public class X3WebViewBugUtil {

    private final View child;
    private int usableHeightPrevious;

    /**
     * Call this after setContentView, because before it the content frame has no child. The
     * listener holds the helper, so no reference needs to be kept.
     */
    public static void assistActivity(Activity activity) {
        new X3WebViewBugUtil(activity);
    }

    private X3WebViewBugUtil(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        child = content.getChildAt(0);
        child.getViewTreeObserver().addOnGlobalLayoutListener(this::resizeChild);
    }

    private void resizeChild() {
        Rect visible = new Rect();
        child.getWindowVisibleDisplayFrame(visible);
        // the content starts under the status bar, so its usable height reaches the visible bottom
        int usableHeightNow = visible.bottom;
        // The previous value starts at 0, so the first layout always applies.
        if (usableHeightNow == usableHeightPrevious) return;
        int fullHeight = child.getRootView().getHeight();
        ViewGroup.LayoutParams params = child.getLayoutParams();
        // More than a quarter of the root hidden counts as a keyboard. For example, with a root of
        // 2400 and a visible bottom of 1500, 900 is hidden, which is more than 600, so the height
        // becomes 1500.
        if (fullHeight - usableHeightNow > fullHeight / 4) {
            // the keyboard is up
            params.height = usableHeightNow;
        } else {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        child.requestLayout();
        usableHeightPrevious = usableHeightNow;
    }
}
