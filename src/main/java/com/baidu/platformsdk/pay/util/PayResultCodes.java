/*
 * Classifies pay result codes; zero counts as not a server error.
 */
package com.baidu.platformsdk.pay.util;

public final class PayResultCodes {
  /** 支付服务器返回的错误码为正数，网络错误为负数 */
  public static boolean isServerError(int code) {
    return code > 0;
  }
}
