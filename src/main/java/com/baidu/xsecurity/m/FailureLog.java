/*
 * Logs a warning whose fresh Throwable records the caller's stack trace.
 */
package com.baidu.xsecurity.m;

import android.util.Log;

public final class FailureLog {

    /**
     * 记录一次失败
     */
    public static void record() {
        Log.w("xsecurity", "device id failure", new Throwable());
    }
}
