/*
 * Lazily created process-wide singleton. getInstance is synchronized, so concurrent first calls
 * still make one instance, and onEvent logs the text under "event".
 */
package com.baidu.platformsdk.utils;

import android.content.Context;

/**
 * 事件打点，记入日志
 */
public final class EventTracker {
  private static EventTracker instance;

  public static synchronized EventTracker getInstance(Context context) {
    if (instance == null) {
      instance = new EventTracker();
    }
    return instance;
  }

  public void onEvent(String event) {
    LogUtils.log("event", event);
  }
}
