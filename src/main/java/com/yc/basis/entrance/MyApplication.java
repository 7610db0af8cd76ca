/*
 * Holds the Application; init must run before SPUtils, BasisInfo, DeviceUtils or File10Util use
 * context.
 */
package com.yc.basis.entrance;

import android.app.Application;

public class MyApplication {

    public static Application context;

    public static void init(Application application) {
        context = application;
    }
}
