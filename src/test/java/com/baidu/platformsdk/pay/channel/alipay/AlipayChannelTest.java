/*
 * Robolectric tests that drive AlipayChannel end to end through a real PayController and check the
 * statuses and messages its listener receives. setUp builds a logged-in user 10001, a two-channel
 * config and a 600-cent direct-pay order. Each test then varies the pay mode, installed packages,
 * network state or login before calling start. Results arrive through the main looper, so tests
 * either idle it or poll with await.
 */
package com.baidu.platformsdk.pay.channel.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.baidu.platformsdk.PayOrderInfo;
import com.baidu.platformsdk.account.AccountManager;
import com.baidu.platformsdk.account.model.LoginUser;
import com.baidu.platformsdk.pay.PayController;
import com.baidu.platformsdk.pay.channel.PayChannel;
import com.baidu.platformsdk.pay.channel.base.BasePayChannel;
import com.baidu.platformsdk.pay.channel.common.PayProcessCallback;
import com.baidu.platformsdk.pay.result.PayStatus;
import com.baidu.platformsdk.request.PayRequests;
import com.baidu.platformsdk.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlipayChannelTest {
  private static final String ALIPAY = "com.eg.android.AlipayGphone";
  private Activity activity;
  private AlipayChannel alipay;
  /**
   * Every status the listener reports, in order; message keeps only the latest msg.
   */
  private final List<PayStatus> results = new ArrayList<>();
  private String message;

  @Before
  public void setUp() {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    // The default Alipay answer is 6001, which the tests expect to end as cancel; fastPayPaid
    // starts false.
    PayTask.resultStatus = "6001";
    PayRequests.fastPayPaid = false;
    AccountManager.Holder.INSTANCE.setLoginUser(new LoginUser("10001"));
    alipay = new AlipayChannel();
    alipay.controller = new PayController(activity, (status, msg, orderId) -> {
      results.add(status);
      message = msg;
    });
    alipay.channelConfig = new BasePayChannel.ChannelConfig();
    alipay.channelConfig.channels = Arrays.asList(new PayChannel("AliKuai", "Alipay", "quick pay", "with an account"),
        new PayChannel("AliFast", "Alipay fast", "no password", "in the app"));
    alipay.channelConfig.options = Arrays.asList("option one");
    alipay.payInfo = new PayOrderInfo();
    alipay.payInfo.setCooperatorOrderSerial("M1");
    alipay.payInfo.setTotalPriceCent(600);
    alipay.payInfo.directPay = true;
  }

  /**
   * Polls up to 250 times, 20 ms apart (about 5 seconds), running main-looper tasks until a result
   * arrives, so work posted from background threads gets delivered.
   */
  private void await() throws InterruptedException {
    for (int i = 0; i < 250 && results.isEmpty(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
  }

  private void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Registers the Alipay package with the shadow package manager, so checks for the installed app
   * pass.
   */
  private void installAlipay() {
    PackageInfo info = new PackageInfo();
    info.packageName = ALIPAY;
    shadowOf(activity.getPackageManager()).installPackage(info);
  }

  /**
   * button1 is ConfirmDialog's B button and button2 its A button; idling before and after lets the
   * dialog appear and the work the click posts run.
   */
  private void clickConfirm(int button) {
    idle();
    ShadowDialog.getLatestDialog().findViewById(button).performClick();
    idle();
  }

  @Test
  public void startShowsThePayFlowViewWhosePayButtonPays() throws Exception {
    // With directPay false, the pay page is shown instead of paying at once.
    alipay.payInfo.directPay = false;
    alipay.start();
    idle();
    View content = ShadowDialog.getLatestDialog().getWindow().getDecorView();
    ArrayList<View> found = new ArrayList<>();
    for (String text : new String[] {"Alipay", "quick pay", "with an account", "¥6.00", "option one"}) {
      content.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
    }
    // Each of the five texts matches one view: channel title, subtitle, tips, 600 cents as ¥6.00
    // and the single option.
    assertEquals(5, found.size());
    assertTrue(results.isEmpty());
    content.findViewsWithText(found, "立即支付", View.FIND_VIEWS_WITH_TEXT);
    // findViewsWithText appends, so index 5 is the pay button found by its text; clicking it pays
    // and, with answer 6001, ends in cancel.
    found.get(5).performClick();
    await();
    assertEquals(Arrays.asList(PayStatus.cancel), results);
  }

  @Test
  public void quickPayMapsTheAlipayAnswer() throws Exception {
    // Each row holds an Alipay result code, the expected PayStatus name and the expected message.
    String[][] cases = {{"9000", "success", "支付成功"}, {"8000", "submit", "订单已提交，支付结果确认中"},
        {"6001", "cancel", "用户中途取消"}, {"4000", "fail", "订单支付失败"}};
    for (String[] c : cases) {
      results.clear();
      PayTask.resultStatus = c[0];
      alipay.start();
      idle();
      ArrayList<View> loading = new ArrayList<>();
      ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(loading, "正在支付，请稍候…",
          View.FIND_VIEWS_WITH_TEXT);
      // The direct-pay path shows exactly one loading dialog with the paying text before the
      // answer comes.
      assertEquals(1, loading.size());
      await();
      assertEquals(Arrays.asList(PayStatus.valueOf(c[1])), results);
      assertEquals(c[2], message);
    }
  }

  @Test
  public void quickPayErrors() throws Exception {
    // A zero amount fails with its own message.
    alipay.payInfo.setTotalPriceCent(0);
    alipay.start();
    await();
    assertEquals(Arrays.asList(PayStatus.fail), results);
    assertEquals("order has no amount", message);

    ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    // A network that is only connecting gives a toast and no result.
    shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
    alipay.start();
    idle();
    assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
    // With no active network the toast text differs and appears without idling; results still hold
    // only the zero-amount failure.
    shadowOf(network).setActiveNetworkInfo(null);
    alipay.start();
    assertEquals("请求发送失败，请检查网络", ShadowToast.getTextOfLatestToast());
    assertEquals(1, results.size());

    List<String> empty = new ArrayList<>();
    // Empty order info fails synchronously: the assertion runs right after pay returns, with no
    // idling.
    AlipayPayHandler.pay(activity, "", new PayProcessCallback<String>() {
      @Override
      public void onResult(PayStatus status, String data) {
        empty.add(status + " " + data);
      }

      @Override
      public void onShowLoading(String message) {
      }

      @Override
      public void onDismissLoading() {
      }
    });
    assertEquals(Arrays.asList("fail 订单信息为空"), empty);
  }

  @Test
  public void fastPayModeZeroPaysAtOnceAndModeOneAsks() throws Exception {
    installAlipay();
    alipay.start();
    await();
    // Pay mode 0 pays straight away, so the latest dialog is not a ConfirmDialog.
    assertFalse(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
    assertEquals(Arrays.asList(PayStatus.cancel), results);

    alipay.payMode = 1;
    results.clear();
    alipay.start();
    // Mode 1 asks first; declining with A still ends in cancel.
    clickConfirm(android.R.id.button2);
    await();
    assertEquals(Arrays.asList(PayStatus.cancel), results);

    results.clear();
    PayRequests.fastPayPaid = true;
    alipay.start();
    // Accepting with B while fastPayPaid is set gives success right after the click, with no
    // await.
    clickConfirm(android.R.id.button1);
    assertEquals(Arrays.asList(PayStatus.success), results);
  }

  @Test
  public void fastPayInTheAppWaitsForItsBroadcast() throws Exception {
    installAlipay();
    alipay.payMode = 1;
    alipay.start();
    clickConfirm(android.R.id.button1);
    // Accepting sends the user to the Alipay app with an alipays URI; nothing is reported until
    // the result broadcast arrives.
    Intent opened = shadowOf(activity).getNextStartedActivity();
    assertEquals(ALIPAY, opened.getPackage());
    assertTrue(opened.getDataString().startsWith("alipays://platformapi/startapp?appId=20000067&url=https"));
    assertTrue(results.isEmpty());
    // The broadcast the channel waits for carries the status as the serializable extra
    // RESULT_STATUS.
    activity.sendBroadcast(new Intent("com.baidu.bdgame.sdk.ali.action").putExtra("RESULT_STATUS", PayStatus.success));
    idle();
    assertEquals(Arrays.asList(PayStatus.success), results);

    results.clear();
    alipay.start();
    idle();
    // Removing Alipay after the dialog shows but before accepting makes the accept fail with the
    // not-installed message.
    shadowOf(activity.getPackageManager()).removePackage(ALIPAY);
    clickConfirm(android.R.id.button1);
    assertEquals(Arrays.asList(PayStatus.fail), results);
    assertEquals("未安装支付宝，无法完成支付", message);
  }

  @Test
  public void fastPayModeTwoOffersToOpenFastPay() throws Exception {
    installAlipay();
    alipay.payMode = 2;
    // Mode 2 without a logged-in user ends in cancel without any click.
    AccountManager.Holder.INSTANCE.setLoginUser(null);
    alipay.start();
    await();
    assertEquals(Arrays.asList(PayStatus.cancel), results);

    AccountManager.Holder.INSTANCE.setLoginUser(new LoginUser("10001"));
    results.clear();
    alipay.start();
    clickConfirm(android.R.id.button2);
    await();
    assertEquals(Arrays.asList(PayStatus.cancel), results);
    // Declining stores the decline time in bdp_pref under a key ending in the uid, here 10001.
    long declined = activity.getSharedPreferences("bdp_pref", 0).getLong("aliFastPayAbandonDate10001", 0);
    assertTrue(System.currentTimeMillis() - declined < 60000);

    results.clear();
    // Right after a decline, mode 2 ends in cancel with no click needed.
    alipay.start();
    await();
    assertEquals(Arrays.asList(PayStatus.cancel), results);

    // Clearing bdp_pref forgets the decline, so the offer is shown again and accepting opens
    // Alipay.
    activity.getSharedPreferences("bdp_pref", 0).edit().clear().commit();
    results.clear();
    alipay.start();
    clickConfirm(android.R.id.button1);
    assertEquals(ALIPAY, shadowOf(activity).getNextStartedActivity().getPackage());
    assertTrue(results.isEmpty());
  }
}
