package com.baidu.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.platformsdk.PayOrderInfo;
import com.baidu.platformsdk.account.AccountManager;
import com.baidu.platformsdk.account.model.LoginUser;
import com.baidu.platformsdk.pay.PayController;
import com.baidu.platformsdk.pay.channel.PayChannel;
import com.baidu.platformsdk.pay.channel.alipay.AlipayChannel;
import com.baidu.platformsdk.pay.channel.base.BasePayChannel;
import com.baidu.platformsdk.pay.result.PayStatus;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Baidu game SDK, a sign-in and billing service; not its code. A run names the
 * account that login signs in by its uid ({@link #account}; null: the user cancels, -20), sets off
 * the floating window's account switch ({@link #switchAccount}) and the session's end
 * ({@link #endSession}), and reads what dataReport was sent ({@link #reports}). pay is the pay
 * center: it runs AlipayChannel over the game's activity and answers 0, -30, -31 or -32.
 */
public class BDGameSDK {
  /** The uid that the next login signs in; null: the user cancels. */
  public static String account;
  /** The code that init answers for a setting with an app key (a run may set a failure). */
  public static int initCode = 0;
  public static final List<JSONObject> reports = new ArrayList<>();
  /** Whether the floating window is shown. */
  public static boolean floatViewShown;

  private static String uid;
  private static String accessToken;
  private static IResponse<Void> switchListener;
  private static IResponse<Void> sessionListener;

  public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> listener) {
    int code = TextUtils.isEmpty(setting.appKey) ? -1 : initCode;
    listener.onResponse(code, code == 0 ? "init success" : "init failed", null);
  }

  public static void setSuspendWindowChangeAccountListener(Activity activity, IResponse<Void> listener) {
    switchListener = listener;
  }

  public static void setSessionInvalidListener(IResponse<Void> listener) {
    sessionListener = listener;
  }

  public static void login(IResponse<Void> listener) {
    if (account == null) {
      listener.onResponse(-20, "login cancelled", null);
    } else {
      signIn(account);
      listener.onResponse(0, "login success", null);
    }
  }

  /** The floating window's account switch: null cancels (-21), else signs in that uid (0). */
  public static void switchAccount(String newAccount) {
    if (newAccount == null) {
      switchListener.onResponse(-21, "switch cancelled", null);
    } else {
      signIn(newAccount);
      switchListener.onResponse(0, "switch success", null);
    }
  }

  /** The session's end. */
  public static void endSession() {
    logout();
    sessionListener.onResponse(0, "session invalid", null);
  }

  private static void signIn(String newUid) {
    uid = newUid;
    accessToken = UUID.randomUUID().toString();
    AccountManager.Holder.INSTANCE.setLoginUser(new LoginUser(newUid));
  }

  public static void logout() {
    uid = null;
    accessToken = null;
    AccountManager.Holder.INSTANCE.setLoginUser(null);
  }

  public static boolean isLogined() {
    return uid != null;
  }

  public static String getLoginUid() {
    return uid;
  }

  public static String getLoginAccessToken() {
    return accessToken;
  }

  public static void queryLoginUserAuthenticateState(Activity activity, IResponse<Integer> listener) {
    // the stand-in keeps no real-name authentication state; the game passes no listener
  }

  public static void showFloatView(Activity activity) {
    floatViewShown = true;
  }

  public static void closeFloatView(Activity activity) {
    floatViewShown = false;
  }

  public static void onResume(Activity activity) {
    // the stand-in has no floating window to resume
  }

  public static void onPause(Activity activity) {
    // the stand-in has no floating window to pause
  }

  public static void gameExit(Activity activity, OnGameExitListener listener) {
    listener.onGameExit();
  }

  public static String getChannel(Context context) {
    return "bdgame";
  }

  public static void dataReport(Activity activity, JSONObject data) {
    reports.add(data);
  }

  /** The pay center: runs the order through AlipayChannel and maps the status it finishes with. */
  public static void pay(Activity activity, final PayOrderInfo order, String notifyUrl,
                         final IResponse<PayOrderInfo> listener) {
    AlipayChannel alipay = new AlipayChannel();
    alipay.controller = new PayController(activity, new PayController.ResultListener() {
      @Override
      public void onPayResult(PayStatus status, String msg, String orderId) {
        int code = status == PayStatus.success ? 0 : status == PayStatus.cancel ? -30
            : status == PayStatus.fail ? -31 : -32;
        listener.onResponse(code, msg, order);
      }
    });
    alipay.channelConfig = new BasePayChannel.ChannelConfig();
    alipay.channelConfig.channels = Arrays.asList(
        new PayChannel("AliKuai", "支付宝", "支付宝快捷支付", "推荐已有支付宝账户的用户使用"),
        new PayChannel("AliFast", "支付宝免密支付", "小额免密，一步完成", "需已安装支付宝"));
    alipay.channelConfig.options = Arrays.asList("支付宝", "支付宝免密支付");
    alipay.payInfo = order;
    alipay.start();
  }
}
