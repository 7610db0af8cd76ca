/*
 * Logs errors under the tag MyLog until close() is called; nothing turns logging back on.
 */
package com.yc.basis.utils;

import android.util.Log;

public class MyLog {

    private static boolean isOpen = true;

    public static void close() {
        isOpen = false;
    }

    public static void e(String msg) {
        if (isOpen) Log.e("MyLog", msg);
    }
}
