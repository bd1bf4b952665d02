package com.baidu.android.common.util;

import android.content.Context;

import com.baidu.xsecurity.m.DeviceIds;

/** Stand-in for Baidu's common DeviceId, not its code: the CUID is the device id computed from the device. */
public final class DeviceId {
  public static String getCUID(Context context) {
    return DeviceIds.deviceId(context);
  }
}
