package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask, a billing service; not its code. It answers unpaid: 6001
 * (the user left), or 4000 for an empty order. Only a test's own call may set {@link #resultStatus}
 * to 9000 (paid) or 8000 (being processed).
 */
public class PayTask {
  public static String resultStatus = "6001";

  public PayTask(Activity activity) {
  }

  /**
   * Returns a fixed status and ignores showPayLoading, whereas Alipay's payV2 runs a real payment
   * flow.
   */
  public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
    String status = TextUtils.isEmpty(orderInfo) ? "4000" : resultStatus;
    Map<String, String> result = new HashMap<>();
    result.put("resultStatus", status);
    result.put("memo", "6001".equals(status) ? "用户中途取消" : "4000".equals(status) ? "订单支付失败" : "");
    result.put("result", "");
    return result;
  }
}
