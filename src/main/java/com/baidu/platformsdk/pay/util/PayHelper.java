/*
 * Pay helpers. logPayInfo logs the caller's simple class name with the order serial and cents, for
 * example "AlipayChannel order M1 600", and toast shows a string resource by name.
 */
package com.baidu.platformsdk.pay.util;

import android.content.Context;

import com.baidu.platformsdk.PayOrderInfo;
import com.baidu.platformsdk.utils.LogUtils;
import com.baidu.platformsdk.utils.ResourceUtils;
import com.baidu.platformsdk.utils.ToastUtils;

public final class PayHelper {
  public static void logPayInfo(Class<?> cls, PayOrderInfo payInfo) {
    LogUtils.log(cls.getSimpleName(), "order " + payInfo.getCooperatorOrderSerial() + " " + payInfo.getTotalPriceCent());
  }

  public static void toast(Context context, String name) {
    ToastUtils.show(context, ResourceUtils.getString(context, name));
  }
}
