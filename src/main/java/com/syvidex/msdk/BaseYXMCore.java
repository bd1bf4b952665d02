/*
 * Process-wide static flag; it starts false until something sets it.
 */
package com.syvidex.msdk;

public class BaseYXMCore {

    public static boolean isLoginSuccess = false; // 渠道登录是否成功
}
