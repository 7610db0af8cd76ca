/*
 * Application subclass that keeps itself in the static context field, initializes the shared base
 * library with it, then turns logging off.
 */
package com.yc.sheetmusic;

import android.app.Application;

import com.yc.basis.entrance.MyApplication;
import com.yc.basis.utils.MyLog;

public class MyApp extends Application {

    public static Application context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        MyApplication.init(this);
        MyLog.close();
    }
}
