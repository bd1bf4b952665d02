/*
 * Logs "stat" followed by the event's toString; a null event logs "null".
 */
package com.baidu.platformsdk.stat;

import android.content.Context;

import com.baidu.platformsdk.utils.LogUtils;

/**
 * 统计上报：没有统计服务器，事件记入日志
 */
public final class StatReporter {
  public static void report(Context context, Object event) {
    LogUtils.log("stat", String.valueOf(event));
  }
}
