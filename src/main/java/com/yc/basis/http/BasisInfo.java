/*
 * Server address, plus pages opened in the browser from the application context.
 */
package com.yc.basis.http;

import android.content.Intent;
import android.net.Uri;

import com.yc.basis.entrance.MyApplication;

public class BasisInfo {

    /** The server's address: the system property sheetmusic.api, else the app's own. */
    public static final String api = System.getProperty("sheetmusic.api", "https://api.sheetmusic.example/api/v1/");

    public static String getWxId() {
        return "wx_sheetmusic";
    }

    /** 用户协议 */
    public static void startXY() {
        open(api + "agreement");
    }

    /** 隐私政策 */
    public static void startZC() {
        open(api + "privacy");
    }

    private static void open(String url) {
        // NEW_TASK is needed because the context is the Application, not an Activity.
        MyApplication.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
