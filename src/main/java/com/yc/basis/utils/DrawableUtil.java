/*
 * Sets a TextView's left drawable by resource id at its own size and clears the other sides, since
 * 0 means none.
 */
package com.yc.basis.utils;

import android.widget.TextView;

public class DrawableUtil {

    public static void drawableLeft(TextView tv, int id) {
        tv.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
    }
}
