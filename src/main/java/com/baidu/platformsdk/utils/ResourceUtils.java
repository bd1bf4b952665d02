/*
 * Fetches a string by resource name; an unknown name yields id 0, which getString rejects with
 * Resources.NotFoundException.
 */
package com.baidu.platformsdk.utils;

import android.content.Context;

import com.baidu.platformsdk.resource.ResourceLoader;

public final class ResourceUtils {
  public static String getString(Context context, String name) {
    return context.getString(ResourceLoader.getIdentifier(context, name, "string"));
  }
}
