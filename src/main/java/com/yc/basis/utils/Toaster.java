/*
 * Shows a short toast through the application context, posting it to the main looper so that any
 * thread may call this.
 */
package com.yc.basis.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.yc.basis.entrance.MyApplication;

public class Toaster {

    public static void toast(String msg) {
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(MyApplication.context, msg, Toast.LENGTH_SHORT).show());
    }
}
