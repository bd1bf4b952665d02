/*
 * Reads resultStatus and memo from the Alipay result map; a null map leaves both fields null.
 */
package com.baidu.platformsdk.pay.channel.alipay;

import java.util.Map;

/**
 * 支付宝 SDK 的支付结果
 */
final class AlipayResult {
  String tradeStatus;
  String message;

  AlipayResult(Map<String, String> result) {
    if (result != null) {
      tradeStatus = result.get("resultStatus");
      message = result.get("memo");
    }
  }
}
