package com.baidu.xsecurity.m;

import android.util.Log;

public final class d {

    /**
     * 记录一次失败
     */
    public static void a() {
        Log.w("xsecurity", "device id failure", new Throwable());
    }
}
