/*
 * Click listener that starts the Alipay payment through the given channel's startPay.
 */
package com.baidu.platformsdk.pay.channel.alipay;

import android.view.View;

/**
 * 支付页面的支付按钮
 */
final class PayViewListener implements View.OnClickListener {
  private final AlipayChannel channel;

  PayViewListener(AlipayChannel channel) {
    this.channel = channel;
  }

  @Override
  public void onClick(View view) {
    channel.startPay();
  }
}
