/*
 * Callback for a pay step: postResult, showLoading and dismissLoading forward straight to the
 * abstract hooks on the calling thread, so a subclass hears them synchronously.
 */
package com.baidu.platformsdk.pay.channel.common;

import com.baidu.platformsdk.pay.result.PayStatus;

public abstract class PayProcessCallback<T> {
  public abstract void onResult(PayStatus status, T data);

  public abstract void onShowLoading(String message);

  public abstract void onDismissLoading();

  public void postResult(PayStatus status, T data) {
    onResult(status, data);
  }

  public void showLoading(String message) {
    onShowLoading(message);
  }

  public void dismissLoading() {
    onDismissLoading();
  }
}
