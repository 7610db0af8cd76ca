/*
 * Pushes a view below the status bar using the system status_bar_height dimension, or 0 if the
 * system lacks it. Both methods add to the current value, so calling one twice adds the height
 * twice.
 */
package com.yc.basis.satusbar;

import android.view.View;
import android.view.ViewGroup;

public class StatusBarUtil {

    private static int getHeight(View view) {
        int id = view.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? view.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void setStatusBarHeight(View view) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getHeight(view),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void setStatusBarHeightMargin(View view) {
        // The view's layout params must be MarginLayoutParams, or the cast throws.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin += getHeight(view);
        view.setLayoutParams(params);
    }
}
