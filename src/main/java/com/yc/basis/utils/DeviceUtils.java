/*
 * Converts dp to pixels, rounded: at density 2.75, 10 dp gives 27.5 + 0.5, so 28.
 */
package com.yc.basis.utils;

import com.yc.basis.entrance.MyApplication;

public class DeviceUtils {

    public static int dip2px(float dp) {
        return (int) (dp * MyApplication.context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
