/*
 * Runs the blocking Alipay payV2 call off the main thread and hands the answer to
 * AlipayPayHandler's resultHandler.
 */
package com.baidu.platformsdk.pay.channel.alipay;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 调用支付宝 SDK 支付，结果交给 AlipayPayHandler（消息 1；异常时消息 5）
 */
final class AlipayPayThread extends Thread {
  private final AlipayPayHandler handler;

  AlipayPayThread(AlipayPayHandler handler) {
    this.handler = handler;
  }

  @Override
  public void run() {
    try {
      // The result map travels as message 1's obj.
      Map<String, String> result = new PayTask(handler.activity).payV2(handler.orderInfo, true);
      handler.resultHandler.obtainMessage(1, result).sendToTarget();
    } catch (Throwable t) {
      // Catching Throwable means the handler hears back even when an Error is thrown.
      handler.resultHandler.sendEmptyMessage(5);
    }
  }
}
