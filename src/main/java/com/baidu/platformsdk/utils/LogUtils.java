/*
 * Writes the space-joined texts as one debug line under the BDPlatformSDK tag.
 */
package com.baidu.platformsdk.utils;

import android.text.TextUtils;
import android.util.Log;

public final class LogUtils {
  private static final String TAG = "BDPlatformSDK";

  public static void log(String... texts) {
    Log.d(TAG, TextUtils.join(" ", texts));
  }
}
