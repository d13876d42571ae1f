/*
 * Converts dp to pixels by screen density, rounding half up: 10 dp at density 2.75 gives 27.5 +
 * 0.5 = 28.
 */
package com.brilavan.core.common.ui;

import android.content.Context;

public class DipUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
