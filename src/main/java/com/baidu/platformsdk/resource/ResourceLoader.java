/*
 * getIdentifier returns 0 when no resource of that name and type exists.
 */
package com.baidu.platformsdk.resource;

import android.content.Context;

/**
 * 按名称查找应用包中的资源
 */
public final class ResourceLoader {
  public static int getIdentifier(Context context, String name, String type) {
    return context.getResources().getIdentifier(name, type, context.getPackageName());
  }
}
