/*
 * Derives device identifiers with java.util.UUID.
 */
package com.baidu.xsecurity.m;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

public final class DeviceIds {

    /**
     * 设备 id：由 ANDROID_ID 与机型算出，同一设备不变
     */
    public static String deviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Builds a name-based version 3 UUID from ANDROID_ID, manufacturer and model in the
        // default charset; a null ANDROID_ID joins as the text null.
        return UUID.nameUUIDFromBytes((androidId + Build.MANUFACTURER + Build.MODEL).getBytes()).toString();
    }

    /**
     * rp id：每次新生成，由调用方保存
     */
    public static String newRpId(Context context) {
        // A random version 4 UUID, different on each call.
        return UUID.randomUUID().toString();
    }
}
