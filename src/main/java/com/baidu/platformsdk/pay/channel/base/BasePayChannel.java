/*
 * Shared state and exit path for a pay channel. Both finishPay overloads end in
 * controller.finishPay, so controller must be set before start. The logging hooks read channel.id,
 * so channel must be set before they run.
 */
package com.baidu.platformsdk.pay.channel.base;

import com.baidu.platformsdk.PayOrderInfo;
import com.baidu.platformsdk.pay.PayController;
import com.baidu.platformsdk.pay.channel.PayChannel;
import com.baidu.platformsdk.pay.result.PayStatus;
import com.baidu.platformsdk.utils.LogUtils;

import java.util.List;

/**
 * 支付渠道：支付中心填好字段后调用 start()，渠道以 finishPay 结束支付
 */
public abstract class BasePayChannel {
  public PayController controller;
  public PayChannel channel;
  public ChannelConfig channelConfig;
  public PayOrderInfo payInfo;
  public String payParams;
  public String payExtras;
  public int payMode;

  public static class ChannelConfig {
    public List<PayChannel> channels;
    public List<String> options;
  }

  public abstract void start();

  protected void onDirectPay() {
    LogUtils.log("direct pay", channel.id);
  }

  protected void onPayStarted() {
    LogUtils.log("pay started", channel.id);
  }

  protected void finishPay(PayStatus status, String msg, String orderId) {
    controller.finishPay(status, msg, orderId);
  }

  /**
   * Logs the pay type number, then reports exactly as the three-argument form does.
   */
  protected void finishPay(PayStatus status, String msg, String orderId, int payType) {
    LogUtils.log("pay type", String.valueOf(payType));
    finishPay(status, msg, orderId);
  }
}
