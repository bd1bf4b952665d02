/*
 * Reads channel settings from string resources by name and stores user data in the yxm_user
 * preferences through Util.save.
 */
package com.syvidex.msdk.api;

import android.content.Context;

import com.baidu.platformsdk.utils.ResourceUtils;
import com.syvidex.sdk.utils.Util;

/**
 * 渠道配置（res/values/yxm_config.xml）与游戏服务端下发的用户信息
 */
public class MultiSDKUtils {

    private static final String PREFS = "yxm_user";

    /**
     * 验证地址，系统属性 yxm.verify_token_url 可覆盖配置
     */
    public static String getVerifyTokenUrl(Context context) {
        // The resource is looked up even when the property is set, because the default argument is
        // evaluated first, so yxm_verify_token_url must exist.
        return System.getProperty("yxm.verify_token_url", ResourceUtils.getString(context, "yxm_verify_token_url"));
    }

    public static String getPID(Context context) {
        return ResourceUtils.getString(context, "yxm_pid");
    }

    public static String getGID(Context context) {
        return ResourceUtils.getString(context, "yxm_gid");
    }

    /**
     * These write to yxm_user, a different file from Util's own yx_platform_user, so
     * Util.getUserid does not see them.
     */
    public static void setYXUserid(Context context, String userid) {
        Util.save(context, PREFS, "userid", userid);
    }

    public static void setYXUsername(Context context, String username) {
        Util.save(context, PREFS, "username", username);
    }

    public static void setYXToken(Context context, String token) {
        Util.save(context, PREFS, "token", token);
    }
}
