package com.baidu.platformsdk.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.PayOrderInfo;
import com.baidu.platformsdk.pay.channel.PayChannel;
import com.baidu.platformsdk.pay.model.FastPayCheckResult;
import com.baidu.platformsdk.pay.model.FastPayOrder;
import com.baidu.platformsdk.pay.model.QuickPayOrder;

import java.util.Locale;

/**
 * Stand-in for the Baidu pay server's requests, not its code. It answers on the main thread from
 * its inputs: no active network: not sent (false); a network that is not connected: -1; an order
 * with no amount: server error 1001; else code 0 with orders made from the pay info. The fast pay
 * check answers the pay mode as its mode. A fast pay order is never paid (status 1: pay in the
 * Alipay app) unless a test's own call sets {@link #fastPayPaid}.
 */
public final class PayRequests {
  public static boolean fastPayPaid;

  public static boolean requestFastPayCheck(Context context, PayChannel channel, String payParams, String payExtras,
                                            int payMode, PayOrderInfo payInfo, ICallback callback) {
    FastPayCheckResult result = new FastPayCheckResult();
    result.mode = payMode;
    result.quickPayOrder = quickPayOrder(payInfo);
    return answer(context, payInfo, result, callback);
  }

  public static boolean requestQuickPayOrder(Context context, PayChannel channel, String payParams, String payExtras,
                                             int payMode, PayOrderInfo payInfo, ICallback callback) {
    return answer(context, payInfo, quickPayOrder(payInfo), callback);
  }

  public static boolean requestFastPay(Context context, PayChannel channel, String payParams, String payExtras,
                                       int payMode, PayOrderInfo payInfo, ICallback callback) {
    QuickPayOrder quickOrder = quickPayOrder(payInfo);
    FastPayOrder order = new FastPayOrder();
    order.orderId = quickOrder.orderId;
    order.status = fastPayPaid ? 0 : 1;
    order.payUrl = "https://mclient.alipay.com/cashier/mobilepay.htm?" + quickOrder.orderInfo;
    return answer(context, payInfo, order, callback);
  }

  private static QuickPayOrder quickPayOrder(PayOrderInfo payInfo) {
    QuickPayOrder order = new QuickPayOrder();
    order.orderId = "BD" + payInfo.getCooperatorOrderSerial();
    order.orderInfo = String.format(Locale.US, "out_trade_no=%s&subject=%s&total_amount=%.2f",
        order.orderId, payInfo.getProductName(), payInfo.getTotalPriceCent() / 100.0);
    return order;
  }

  private static boolean answer(Context context, PayOrderInfo payInfo, final Object result, final ICallback callback) {
    NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
        .getActiveNetworkInfo();
    if (network == null) {
      return false;
    }
    final int code = !network.isConnected() ? -1 : payInfo.getTotalPriceCent() <= 0 ? 1001 : 0;
    final String msg = code == -1 ? "network error" : code == 1001 ? "order has no amount" : "ok";
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        callback.onCallback(code, msg, code < 0 ? null : result);
      }
    });
    return true;
  }
}
