/*
 * Stores and reads user fields in SharedPreferences files private to the app.
 */
package com.syvidex.sdk.utils;

import android.content.Context;

/**
 * 平台用户信息，按应用保存
 */
public class Util {

    private static final String PREFS = "yx_platform_user";

    public static String getUserid(Context context) {
        // Returns an empty string when no userid was saved.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("userid", "");
    }

    public static void setUserid(Context context, String userid) {
        save(context, PREFS, "userid", userid);
    }

    public static void setToken(Context context, String token) {
        save(context, PREFS, "token", token);
    }

    public static void setUsername(Context context, String username) {
        save(context, PREFS, "username", username);
    }

    public static void save(Context context, String prefs, String key, String value) {
        // apply makes the value visible to readers at once but writes the file in the background,
        // so an abrupt process end right after can lose it.
        context.getSharedPreferences(prefs, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
