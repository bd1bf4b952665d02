/*
 * Wraps the app-private xsecurity SharedPreferences. The editor is made once and shared, so edits
 * through it only land after apply or commit.
 */
package com.baidu.xsecurity;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 设备标识的本地存储
 */
public final class DeviceIdPrefs {

    public final SharedPreferences prefs;
    public final SharedPreferences.Editor editor;

    public DeviceIdPrefs(Context context) {
        prefs = context.getSharedPreferences("xsecurity", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * 已保存的 did，没有时为空
     */
    public String getStoredDid() {
        return prefs.getString("did", "");
    }
}
