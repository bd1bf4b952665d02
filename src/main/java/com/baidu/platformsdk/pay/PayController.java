/*
 * Hosts a pay flow on the game's Activity. showView puts a channel's view in a new Dialog, and
 * receivers are registered against the same activity. finishPay closes the dialog before passing
 * the outcome to the ResultListener.
 */
package com.baidu.platformsdk.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.baidu.platformsdk.pay.result.PayStatus;

/**
 * 支付流程的宿主：在游戏的 Activity 上显示支付页面，支付结束时把结果交给支付中心
 */
public class PayController {
  public final Activity activity;
  private final ResultListener listener;
  /**
   * Holds only the newest dialog from showView, so goBack cannot close an earlier one.
   */
  private Dialog dialog;

  public interface ResultListener {
    void onPayResult(PayStatus status, String msg, String orderId);
  }

  public PayController(Activity activity, ResultListener listener) {
    this.activity = activity;
    this.listener = listener;
  }

  public void showView(View view, Bundle args) {
    dialog = new Dialog(activity);
    dialog.setContentView(view);
    dialog.show();
  }

  public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
    // Registered as exported, so broadcasts from other apps reach the receiver too; each receiver
    // must be unregistered through unregisterReceiver.
    activity.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
  }

  public void unregisterReceiver(BroadcastReceiver receiver) {
    activity.unregisterReceiver(receiver);
  }

  /** 关闭支付页面，支付继续进行 */
  public void goBack() {
    if (dialog != null) {
      dialog.dismiss();
    }
  }

  /** 用户离开支付 */
  public void exitPay() {
    finishPay(PayStatus.cancel, null, null);
  }

  public void finishPay(PayStatus status, String msg, String orderId) {
    goBack();
    listener.onPayResult(status, msg, orderId);
  }
}
