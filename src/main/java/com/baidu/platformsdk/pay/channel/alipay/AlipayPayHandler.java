/*
 * Runs one Alipay payment for an order string and turns the result into a PayStatus for a
 * PayProcessCallback. pay checks orderInfo, shows a loading message, and starts an AlipayPayThread
 * given a new instance. resultHandler takes Messages whose obj is a Map, wraps it in AlipayResult,
 * and maps what and the trade status to success, submit, cancel or fail.
 */
package com.baidu.platformsdk.pay.channel.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.platformsdk.pay.channel.common.PayProcessCallback;
import com.baidu.platformsdk.pay.result.PayStatus;
import com.baidu.platformsdk.resource.ResourceLoader;
import com.baidu.platformsdk.utils.LogUtils;

import java.util.Map;

@SuppressLint("HandlerLeak")
public final class AlipayPayHandler {
  /**
   * These three fields are set once by the private constructor and read in pay and handleMessage.
   */
  PayProcessCallback<String> callback;
  Activity activity;
  String orderInfo;

  /**
   * Built with the no-arg Handler constructor, so it is bound to the Looper of the thread that
   * called pay, and handleMessage runs there. Loading is dismissed first, so it is cleared on
   * every message. If an exception occurs, for example when obj is not a Map, it is caught and
   * printed and no result is posted.
   */
  Handler resultHandler = new Handler() {
    @Override
    public final void handleMessage(Message message) {
      try {
        callback.dismissLoading();
        AlipayResult result = new AlipayResult((Map) message.obj);
        switch (message.what) {
          case 1:
            try {
              LogUtils.log();
              String tradeStatus = result.tradeStatus;
              LogUtils.log("Alipay trade status", tradeStatus);
              // Matched exactly: "9000" is success, "8000" is submit, "6001" is cancel, and any
              // other value fails with the SDK message. A null status throws and is caught below
              // as submit.
              if (tradeStatus.equals("9000")) {
                callback.postResult(PayStatus.success, activity.getResources().getString(ResourceLoader.getIdentifier(activity, "bdp_passport_pay", "string")));
              } else if (tradeStatus.equals("8000")) {
                callback.postResult(PayStatus.submit, activity.getResources().getString(ResourceLoader.getIdentifier(activity, "bdp_passport_pay_submit", "string")));
              } else if (tradeStatus.equals("6001")) {
                callback.postResult(PayStatus.cancel, result.message);
              } else {
                callback.postResult(PayStatus.fail, result.message);
              }
            } catch (Exception e) {
              e.printStackTrace();
              callback.postResult(PayStatus.submit, null);
            }
            break;
          // what 5 always fails. Any what other than 1 and 5 is reported as submit, so the outcome
          // stays pending rather than failed.
          case 5:
            callback.postResult(PayStatus.fail, null);
            break;
          default:
            callback.postResult(PayStatus.submit, null);
            break;
        }
        super.handleMessage(message);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  };

  private AlipayPayHandler(Activity activity, String orderInfo, PayProcessCallback<String> callback) {
    this.activity = activity;
    this.orderInfo = orderInfo;
    this.callback = callback;
  }

  /**
   * Synchronized on the class, so concurrent calls create and start their handlers one at a time.
   * The caller's thread must have a Looper, because the Handler is created with the instance.
   */
  public static synchronized void pay(Activity activity, String orderInfo, PayProcessCallback<String> callback) {
    // An empty or null orderInfo fails at once on the caller's thread, with no loading shown and
    // no thread started.
    if (TextUtils.isEmpty(orderInfo)) {
      callback.postResult(PayStatus.fail, activity.getResources().getString(ResourceLoader.getIdentifier(activity, "bdp_null_orderinfo", "string")));
    } else {
      AlipayPayHandler handler = new AlipayPayHandler(activity, orderInfo, callback);
      if (TextUtils.isEmpty(handler.orderInfo)) {
        handler.callback.postResult(PayStatus.fail, handler.activity.getResources().getString(ResourceLoader.getIdentifier(handler.activity, "bdp_null_orderinfo", "string")));
      } else if (handler.callback != null) {
        handler.callback.showLoading(handler.activity.getResources().getString(ResourceLoader.getIdentifier(handler.activity, "bdp_payment_process_paying", "string")));
        new AlipayPayThread(handler).start();
      }
    }
  }
}
