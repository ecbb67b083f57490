package com.yhao.floatwindow;

import android.view.View;
import android.view.WindowManager;

/**
 * STAND-IN for FloatWindow's window handle (see FloatWindow): one open floating window.
 */
public class IFloatWindow {

    final WindowManager windowManager;
    final View view;

    IFloatWindow(WindowManager windowManager, View view) {
        this.windowManager = windowManager;
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
