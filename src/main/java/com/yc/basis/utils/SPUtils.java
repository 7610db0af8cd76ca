/*
 * Keeps the login token, the user JSON and the ad and agree flags in the private preferences file
 * basis, read fresh on every call. A non-blank token means logged in, and a VIP is a logged-in
 * user with a non-blank vipId. apply writes in the background, but later reads in the same process
 * already see the new values.
 */
package com.yc.basis.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.yc.basis.entity.User;
import com.yc.basis.entrance.MyApplication;

public class SPUtils {

    private static SharedPreferences sp() {
        return MyApplication.context.getSharedPreferences("basis", Context.MODE_PRIVATE);
    }

    public static boolean isLogin() {
        return !DataUtils.isEmpty(getToken());
    }

    public static String getToken() {
        return sp().getString("token", "");
    }

    public static User getUser() {
        User user = new Gson().fromJson(sp().getString("user", ""), User.class);
        // With nothing stored Gson returns null, so callers get an empty User rather than null.
        return user == null ? new User() : user;
    }

    public static void setUser(User user) {
        sp().edit().putString("user", new Gson().toJson(user)).apply();
    }

    public static void login(String token, User user) {
        sp().edit().putString("token", token).putString("user", new Gson().toJson(user)).apply();
    }

    public static void exit() {
        // Only the token and user are cleared; the ad and agree flags survive logout.
        sp().edit().remove("token").remove("user").apply();
    }

    public static boolean isVip() {
        return isLogin() && !DataUtils.isEmpty(getUser().vipId);
    }

    public static boolean getAd() {
        return sp().getBoolean("ad", false);
    }

    public static void setAd(boolean ad) {
        sp().edit().putBoolean("ad", ad).apply();
    }

    public static boolean getAgree() {
        return sp().getBoolean("agree", false);
    }

    public static void setAgree(boolean agree) {
        sp().edit().putBoolean("agree", agree).apply();
    }
}
