/*
 * Formats epoch milliseconds in the default time zone, using a new SimpleDateFormat on every call.
 */
package com.syvidex.sdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtils {

    /**
     * 时间戳转为 yyyy-MM-dd HH:mm:ss
     */
    public static String toDateType2(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }
}
