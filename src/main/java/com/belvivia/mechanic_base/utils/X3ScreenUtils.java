/*
 * Converts dp to px, rounding to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, which
 * is 28.
 */
package com.belvivia.mechanic_base.utils;

import android.content.Context;

public class X3ScreenUtils {

    public static int dipToPx(float dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
