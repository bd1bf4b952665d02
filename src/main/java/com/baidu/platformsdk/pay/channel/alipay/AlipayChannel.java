/*
 * Runs the Alipay part of the pay flow. Direct pay starts payment at once; otherwise a PayFlowView
 * is filled in and shown, and PayViewListener handles user input. startPay chooses between a
 * fast-pay check and a plain quick-pay order request. A quick-pay order goes to AlipayPayHandler.
 * A fast-pay check result picks, by its mode, between launching Alipay, asking the user to confirm
 * fast pay, or offering to open it. The shared channel field starts as "AliKuai" and is switched
 * to "AliFast" once the user accepts fast pay; server outcomes end in finishPay, while send and
 * network failures only toast.
 */
package com.baidu.platformsdk.pay.channel.alipay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.account.AccountManager;
import com.baidu.platformsdk.account.model.LoginUser;
import com.baidu.platformsdk.pay.channel.PayChannel;
import com.baidu.platformsdk.pay.channel.base.BasePayChannel;
import com.baidu.platformsdk.pay.channel.common.PayFlowView;
import com.baidu.platformsdk.pay.channel.common.PayProcessCallback;
import com.baidu.platformsdk.pay.model.FastPayCheckResult;
import com.baidu.platformsdk.pay.model.FastPayOrder;
import com.baidu.platformsdk.pay.model.QuickPayOrder;
import com.baidu.platformsdk.pay.result.PayStatus;
import com.baidu.platformsdk.pay.util.PayHelper;
import com.baidu.platformsdk.pay.util.PayResultCodes;
import com.baidu.platformsdk.request.PayRequests;
import com.baidu.platformsdk.stat.StatActionEvent;
import com.baidu.platformsdk.stat.StatPageEvent;
import com.baidu.platformsdk.stat.StatReporter;
import com.baidu.platformsdk.utils.AppUtils;
import com.baidu.platformsdk.utils.EventTracker;
import com.baidu.platformsdk.utils.LogUtils;
import com.baidu.platformsdk.utils.ResourceUtils;
import com.baidu.platformsdk.utils.ToastUtils;
import com.baidu.platformsdk.widget.ConfirmDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AlipayChannel extends BasePayChannel {
  /**
   * Created anew on each start. Every later step takes its Context and host activity from it, so
   * start must run before startPay or any callback.
   */
  PayFlowView payFlow;

  @Override
  public final void start() {
    payFlow = new PayFlowView(controller);
    // Needs an "AliKuai" entry in channelConfig.channels, because findChannel yields null
    // otherwise and channel is read below and in launchAliPay.
    channel = findChannel("AliKuai");
    StatReporter.report(payFlow.getContext(), StatPageEvent.of(20));
    // Direct pay never shows the channel view, so payFlow serves only as the source of Context,
    // loading state and the host activity.
    if (payInfo.directPay) {
      LogUtils.log();
      onDirectPay();
      startPay();
    } else {
      LogUtils.log();
      LogUtils.log();
      payFlow.viewListener = new PayViewListener(this);
      payFlow.setChannelInfo(channel.title, channel.subtitle, channel.tips);
      payFlow.payInfo = payInfo;
      payFlow.channelOptions = channelConfig.options;
      controller.showView(payFlow, null);
    }
  }

  /**
   * Linear search by id over the configured channels; the first match wins. Returns null when
   * nothing matches, which startPay uses to test whether "AliFast" is offered.
   */
  private PayChannel findChannel(String id) {
    for (PayChannel item : channelConfig.channels) {
      if (item.id.equals(id)) {
        return item;
      }
    }
    return null;
  }

  /**
   * Fast pay needs both an "AliFast" config entry and the Alipay app package on the device. If
   * either is missing, for example the app is not installed, the flow falls back to a plain
   * quick-pay order.
   */
  final void startPay() {
    if (findChannel("AliFast") != null && AppUtils.isInstalled(payFlow.getContext(), "com.eg.android.AlipayGphone")) {
      startFastPay();
    } else {
      startQuickPay();
    }
  }

  /**
   * Asks the server whether fast pay applies, and processResult acts on the reply's mode. Loading
   * is shown before the request and hidden either in the callback or right after a failed send.
   */
  private void startFastPay() {
    payFlow.showLoading();
    PayHelper.logPayInfo(getClass(), payInfo);
    boolean sent = PayRequests.requestFastPayCheck(payFlow.getContext(), channel, payParams, payExtras, payMode, payInfo, new ICallback() {
      @Override
      public final void onCallback(int code, String msg, Object obj) {
        FastPayCheckResult checkResult = (FastPayCheckResult) obj;
        LogUtils.log();
        payFlow.hideLoading();
        if (code == 0) {
          processResult(checkResult);
        } else if (PayResultCodes.isServerError(code)) {
          finishPay(PayStatus.fail, msg,
                  (checkResult == null || checkResult.quickPayOrder == null) ? "" : checkResult.quickPayOrder.orderId);
        } else {
          PayHelper.toast(payFlow.getContext(), "bdp_paycenter_tip_payment_network_error");
        }
      }
    });
    // A false return means the request was not sent. Loading is hidden and a toast shown, and
    // finishPay is not called.
    if (!sent) {
      payFlow.hideLoading();
      PayHelper.toast(payFlow.getContext(), "bdp_paycenter_tips_request_fali");
    }
  }

  /**
   * Requests a quick-pay order and, on code 0, hands it to launchAliPay. Stat action 211 is
   * reported with success true once the request is sent, and 212 with false on a non-server error.
   */
  private void startQuickPay() {
    EventTracker.getInstance(payFlow.getContext()).onEvent("pay_alipayquick");
    payFlow.showLoading();
    PayHelper.logPayInfo(getClass(), payInfo);
    boolean sent = PayRequests.requestQuickPayOrder(payFlow.getContext(), channel, payParams, payExtras, payMode, payInfo, new ICallback() {
      @Override
      public final void onCallback(int code, String msg, Object obj) {
        QuickPayOrder order = (QuickPayOrder) obj;
        LogUtils.log();
        payFlow.hideLoading();
        if (code == 0) {
          // The order may still be null here, in which case launchAliPay does nothing and the
          // payment stays open.
          launchAliPay(order);
        } else if (PayResultCodes.isServerError(code)) {
          finishPay(PayStatus.fail, msg,
                  order == null ? "" : order.orderId);
        } else {
          PayHelper.toast(payFlow.getContext(), "bdp_paycenter_tip_payment_network_error");
          StatReporter.report(payFlow.getContext(), StatActionEvent.of(212).setSuccess(false));
        }
      }
    });
    if (!sent) {
      payFlow.hideLoading();
      PayHelper.toast(payFlow.getContext(), "bdp_paycenter_tips_request_fali");
    } else {
      StatReporter.report(payFlow.getContext(), StatActionEvent.of(211).setSuccess(true));
    }
  }

  /**
   * 启动支付宝支付
   */
  private void launchAliPay(final QuickPayOrder order) {
    LogUtils.log();
    // Only the "AliKuai" channel starts the SDK payment. If channel has been switched to another
    // id, or order is null, nothing happens.
    if ("AliKuai".equals(channel.id)) {
      if (order != null) {
        LogUtils.log();
        // The callback reports through the four-argument finishPay with 0 as the last argument,
        // and routes the SDK's loading show and dismiss to the view's loading dialog.
        AlipayPayHandler.pay(payFlow.host.activity, order.orderInfo, new PayProcessCallback<String>() {
          @Override
          public final void onResult(PayStatus status, String result) {
            finishPay(status, result, order == null ? "" : order.orderId, 0);
          }

          @Override
          public final void onShowLoading(String message) {
            payFlow.showLoadingDialog(message);
          }

          @Override
          public final void onDismissLoading() {
            payFlow.dismissLoadingDialog();
          }
        });
        // Runs as soon as pay returns, including when pay has already reported a failure for an
        // empty orderInfo.
        onPayStarted();
      }
    }
  }

  /**
   * checkResult must be non-null, because mode is read directly. Mode 0 launches Alipay with the
   * order from the check. Mode 1 asks the user to confirm fast pay. Mode 2 prompts to open fast
   * pay unless the user declined within the stored period. Any other mode does nothing.
   */
  protected final void processResult(FastPayCheckResult checkResult) {
    final Context context = payFlow.getContext();
    switch (checkResult.mode) {
      case 0:
        launchAliPay(checkResult.quickPayOrder);
        return;
      case 1:
        // Button A falls back to a quick-pay order. Button B switches to "AliFast" and requests a
        // fast-pay order.
        final ConfirmDialog dialog = new ConfirmDialog(payFlow.host.activity);
        dialog.setContent(ResourceUtils.getString(context, "bdp_paycenter_alifast_confirm_pay_content"))
                .setButtonA(ResourceUtils.getString(context, "bdp_no"), new View.OnClickListener() {
                  @Override
                  public final void onClick(View view) {
                    dialog.dismiss();
                    startQuickPay();
                  }
                }, ConfirmDialog.ButtonType.notSuggestion)
                .setButtonB(ResourceUtils.getString(context, "bdp_yes"), new View.OnClickListener() {
                  @Override
                  public final void onClick(View view) {
                    dialog.dismiss();
                    LogUtils.log();
                    EventTracker.getInstance(payFlow.getContext()).onEvent("pay_alipayfast");
                    // Changes the shared channel field, so later requests see "AliFast" and
                    // launchAliPay no longer acts for this instance.
                    channel = findChannel("AliFast");
                    payFlow.showLoading();
                    boolean sent = PayRequests.requestFastPay(payFlow.getContext(), channel, payParams, payExtras, payMode, payInfo, new ICallback() {
                      @Override
                      public final void onCallback(int code, String msg, Object obj) {
                        final FastPayOrder fastOrder = (FastPayOrder) obj;
                        LogUtils.log();
                        payFlow.hideLoading();
                        // Only a successful reply that carries an order reaches the status switch.
                        // Anything else falls through to the error handling below.
                        if (code == 0 && fastOrder != null) {
                          switch (fastOrder.status) {
                            // Status 0 finishes as success at once, with no app switch. Status 1
                            // needs the Alipay app to complete payment at payUrl. Any other status
                            // fails and also shows the server message as a toast.
                            case 0:
                              finishPay(PayStatus.success, msg, fastOrder.orderId, 1);
                              return;
                            case 1:
                              if (AppUtils.isInstalled(payFlow.getContext(), "com.eg.android.AlipayGphone")) {
                                StringBuilder sb = new StringBuilder();
                                try {
                                  // payUrl is percent-encoded as UTF-8 so it can sit inside the
                                  // url query parameter of the alipays link.
                                  sb.append("alipays://platformapi/startapp?appId=20000067&url=").append(URLEncoder.encode(fastOrder.payUrl, "utf-8"));
                                } catch (UnsupportedEncodingException e) {
                                  e.printStackTrace();
                                }
                                // Pinning the intent to the Alipay package means only that app
                                // handles the link.
                                Intent intent = new Intent();
                                intent.setPackage("com.eg.android.AlipayGphone");
                                intent.setData(Uri.parse(sb.toString()));
                                payFlow.host.activity.startActivity(intent);
                                IntentFilter intentFilter = new IntentFilter();
                                intentFilter.addAction("com.baidu.bdgame.sdk.ali.action");
                                // The outcome does not return to this callback. It arrives later
                                // as a broadcast, so the receiver is registered through controller
                                // after the activity is started.
                                controller.registerReceiver(new BroadcastReceiver() {
                                  @Override
                                  public final void onReceive(Context context, Intent intent) {
                                    // Unregistering first makes the receiver one-shot, so a
                                    // repeated broadcast cannot call finishPay twice.
                                    controller.unregisterReceiver(this);
                                    PayStatus status = (PayStatus) intent.getSerializableExtra("RESULT_STATUS");
                                    // Only cancel gets a localized message. Every other status
                                    // passes an empty message.
                                    String message = status == PayStatus.cancel ? ResourceUtils.getString(context, "bdp_passport_pay_cancel") : "";
                                    finishPay(status, message, fastOrder == null ? "" : fastOrder.orderId);
                                  }
                                }, intentFilter);
                              } else {
                                finishPay(PayStatus.fail, ResourceUtils.getString(payFlow.getContext(), "bdp_paycenter_alifast_confirm_not_installed"), fastOrder == null ? "" : fastOrder.orderId);
                              }
                              return;
                            default:
                              finishPay(PayStatus.fail, msg, fastOrder.orderId);
                              ToastUtils.show(payFlow.getContext(), msg);
                              return;
                          }
                        }
                        // Reached when the reply is not a successful order. Server errors fail the
                        // payment; other codes only show a toast and report stat 212.
                        if (PayResultCodes.isServerError(code)) {
                          finishPay(PayStatus.fail, msg,
                                  fastOrder == null ? "" : fastOrder.orderId);
                        } else {
                          PayHelper.toast(payFlow.getContext(), "bdp_paycenter_tip_payment_network_error");
                          StatReporter.report(payFlow.getContext(), StatActionEvent.of(212).setSuccess(false));
                        }
                      }
                    });
                    // Returning here skips the 211 report, so 211 counts only requests that were
                    // actually sent.
                    if (!sent) {
                      payFlow.hideLoading();
                      PayHelper.toast(payFlow.getContext(), "bdp_paycenter_tips_request_fali");
                      return;
                    }
                    StatReporter.report(payFlow.getContext(), StatActionEvent.of(211).setSuccess(true));
                  }
                });
        dialog.show();
        return;
      case 2:
        LoginUser user = AccountManager.Holder.INSTANCE.getLoginUser();
        // Without a logged-in user who has a uid, there is no key for the decline record, so the
        // whole pay flow is exited instead of prompting.
        if (user == null || TextUtils.isEmpty(user.uid)) {
          payFlow.host.exitPay();
          return;
        }
        final String uid = user.uid;
        // The decline time is stored per uid. With no entry it reads 0, so the difference equals
        // the current time and the prompt is shown. Example: a decline 10 days ago gives 864000000
        // ms, below 5184000000, so quick pay starts directly.
        long abandonDate = context.getSharedPreferences("bdp_pref", Context.MODE_PRIVATE).getLong("aliFastPayAbandonDate" + uid, 0);
        // fast pay was declined less than 60 days ago
        if (System.currentTimeMillis() - abandonDate < 5184000000L) {
          startQuickPay();
          return;
        }
        final ConfirmDialog openDialog = new ConfirmDialog(payFlow.host.activity);
        openDialog.setContent(ResourceUtils.getString(context, "bdp_paycenter_alifast_confirm_open_content"))
                .setButtonA(ResourceUtils.getString(context, "bdp_paycenter_alifast_confirm_open_no"), new View.OnClickListener() {
                  @Override
                  public final void onClick(View view) {
                    openDialog.dismiss();
                    // Records now as the decline time, so a later mode-2 check within the period
                    // goes straight to quick pay. commit writes synchronously before quick pay
                    // starts.
                    SharedPreferences.Editor edit = context.getSharedPreferences("bdp_pref", Context.MODE_PRIVATE).edit();
                    edit.putLong("aliFastPayAbandonDate" + uid, System.currentTimeMillis());
                    edit.commit();
                    startQuickPay();
                  }
                }, ConfirmDialog.ButtonType.notSuggestion)
                .setButtonB(ResourceUtils.getString(context, "bdp_paycenter_alifast_confirm_open_yes"), new View.OnClickListener() {
                  @Override
                  public final void onClick(View view) {
                    openDialog.dismiss();
                    LogUtils.log();
                    channel = findChannel("AliFast");
                    payFlow.showLoading();
                    // Unlike mode 1, this reply has no status switch: any successful reply with an
                    // order goes straight to the Alipay app.
                    boolean sent = PayRequests.requestFastPay(payFlow.getContext(), channel, payParams, payExtras, payMode, payInfo, new ICallback() {
                      @Override
                      public final void onCallback(int code, String msg, Object obj) {
                        final FastPayOrder fastOrder = (FastPayOrder) obj;
                        LogUtils.log();
                        payFlow.hideLoading();
                        if (code == 0 && fastOrder != null) {
                          if (AppUtils.isInstalled(payFlow.getContext(), "com.eg.android.AlipayGphone")) {
                            StringBuilder sb = new StringBuilder();
                            try {
                              sb.append("alipays://platformapi/startapp?appId=20000067&url=").append(URLEncoder.encode(fastOrder.payUrl, "utf-8"));
                            } catch (UnsupportedEncodingException e) {
                              e.printStackTrace();
                            }
                            Intent intent = new Intent();
                            intent.setPackage("com.eg.android.AlipayGphone");
                            intent.setData(Uri.parse(sb.toString()));
                            payFlow.host.activity.startActivity(intent);
                            IntentFilter intentFilter = new IntentFilter();
                            intentFilter.addAction("com.baidu.bdgame.sdk.ali.action");
                            controller.registerReceiver(new BroadcastReceiver() {
                              @Override
                              public final void onReceive(Context context, Intent intent) {
                                controller.unregisterReceiver(this);
                                PayStatus status = (PayStatus) intent.getSerializableExtra("RESULT_STATUS");
                                String message = status == PayStatus.cancel ? ResourceUtils.getString(context, "bdp_passport_pay_cancel") : "";
                                finishPay(status, message, fastOrder == null ? "" : fastOrder.orderId);
                              }
                            }, intentFilter);
                          } else {
                            finishPay(PayStatus.fail, ResourceUtils.getString(payFlow.getContext(), "bdp_paycenter_alifast_confirm_not_installed"), fastOrder == null ? "" : fastOrder.orderId);
                          }
                          return;
                        }
                        if (PayResultCodes.isServerError(code)) {
                          finishPay(PayStatus.fail, msg,
                                  fastOrder == null ? "" : fastOrder.orderId);
                        } else {
                          PayHelper.toast(payFlow.getContext(), "bdp_paycenter_tip_payment_network_error");
                          StatReporter.report(payFlow.getContext(), StatActionEvent.of(212).setSuccess(false));
                        }
                      }
                    });
                    if (!sent) {
                      payFlow.hideLoading();
                      PayHelper.toast(payFlow.getContext(), "bdp_paycenter_tips_request_fali");
                    } else {
                      StatReporter.report(payFlow.getContext(), StatActionEvent.of(211).setSuccess(true));
                    }
                    // Runs as soon as the request is issued, before any reply, and also when
                    // sending failed. Direct pay never showed the channel view, so it skips
                    // goBack.
                    if (!payInfo.directPay) {
                      payFlow.host.goBack();
                    }
                  }
                });
        openDialog.show();
        return;
      // Unknown modes start no payment and call no finishPay.
      default:
        return;
    }
  }
}
