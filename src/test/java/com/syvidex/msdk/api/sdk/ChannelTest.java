/*
 * Robolectric tests that drive Channel through BDGameSDK and PayTask, whose static fields each
 * test sets, and through a local LoginServer that answers token verification. Each test gets a
 * fresh Channel, a running server, reset static state and an initialized channel. Answers arrive
 * through Result listeners that idle the main looper while waiting. The tests cover init, login
 * verification and its failures, the floating-window switch, relogin after a session ends, logout
 * and role reports, the pay dialog with its result codes, the order JSON for other payments, and
 * the float view across pause and resume.
 */
package com.syvidex.msdk.api.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.baidu.android.common.util.DeviceId;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.platformsdk.PayOrderInfo;
import com.baidu.platformsdk.pay.channel.common.PayFlowView;
import com.sun.net.httpserver.HttpServer;
import com.syvidex.msdk.BaseYXMCore;
import com.syvidex.msdk.api.DSOrderBean;
import com.syvidex.msdk.api.YXMResultListener;
import com.syvidex.sdk.utils.Util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import loginserver.LoginServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    private Channel channel;
    private final Result initResult = new Result();
    private HttpServer server;
    private Activity activity;
    private final HashMap<String, String> role = new HashMap<>();

    /** Records what a listener was told. */
    static class Result implements YXMResultListener {
        Bundle bundle;
        int code;
        String msg;
        int calls;

        @Override
        public void onSuccess(Bundle bundle) {
            this.bundle = bundle;
            calls++;
        }

        @Override
        public void onFailture(int code, String msg) {
            this.code = code;
            this.msg = msg;
            calls++;
        }

        /**
         * Idles the main looper every 20 ms for up to 250 rounds, about five seconds, so callbacks
         * posted to the main thread run. It also returns on timeout, leaving the fields empty for
         * the assertions to catch.
         */
        Result await() throws InterruptedException {
            for (int i = 0; i < 250 && calls == 0; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        // each test starts with a new channel, as a game does
        Field instance = Channel.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        channel = Channel.getInstance();
        // Port 0 picks a free port, and the verify URL property points the channel at this test's
        // server.
        server = LoginServer.start(0);
        System.setProperty("yxm.verify_token_url", "http://localhost:" + server.getAddress().getPort() + "/verify");
        // BDGameSDK, BaseYXMCore and PayTask keep static state across tests, so every field a test
        // may change is reset here. PayTask starts at 6001, the user leaving the payment.
        BDGameSDK.logout();
        BDGameSDK.account = "10001";
        BDGameSDK.initCode = 0;
        BDGameSDK.reports.clear();
        BaseYXMCore.isLoginSuccess = false;
        PayTask.resultStatus = "6001";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // initResult receives the init answer here, and later also the answer to a floating-window
        // switch.
        channel.init(activity, initResult);
        role.put("serverId", "7");
        role.put("roleName", "Ann");
        role.put("roleLevel", "12");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private Result login() throws InterruptedException {
        Result result = new Result();
        channel.login(result);
        return result.await();
    }

    @Test
    public void initAnswersTheSdkResult() {
        // setUp's init with initCode 0 succeeded; with -5, the SDK's code and message reach the
        // listener unchanged.
        assertNotNull(initResult.bundle);
        BDGameSDK.initCode = -5;
        Result failed = new Result();
        channel.init(activity, failed);
        assertEquals(-5, failed.code);
        assertEquals("init failed", failed.msg);
    }

    @Test
    public void loginVerifiesTheTokenWithTheGameServer() throws Exception {
        Bundle bundle = login().bundle;
        String token = BDGameSDK.getLoginAccessToken();
        assertEquals(Integer.toHexString(("10001:" + token).hashCode()), bundle.getString("token"));
        assertEquals("1", bundle.getString("pid"));
        assertEquals("1001", bundle.getString("gid"));
        assertEquals("10001", Util.getUserid(activity));
        // The stored userid joins gid and uid, so 1001 and 10001 give 1001_10001, while
        // Util.getUserid gives the bare uid.
        assertEquals("1001_10001", activity.getSharedPreferences("yxm_user", 0).getString("userid", null));
        assertTrue(BaseYXMCore.isLoginSuccess);
    }

    @Test
    public void loginFailures() throws Exception {
        // A null account makes BDGameSDK cancel with -20, which the channel passes on. An empty
        // account is refused with 1001. With the server stopped, the request fails once with a
        // ConnectException message, and login is not marked successful.
        BDGameSDK.account = null;
        Result cancelled = login();
        assertEquals(-20, cancelled.code);
        BDGameSDK.account = "";
        Result refused = login();
        assertEquals(1001, refused.code);
        assertEquals("ptoken is empty", refused.msg);
        BDGameSDK.account = "10001";
        server.stop(0);
        Result offline = login();
        assertEquals(1, offline.calls);
        assertTrue(offline.msg, offline.msg.contains("ConnectException"));
        assertFalse(BaseYXMCore.isLoginSuccess);
    }

    @Test
    public void floatingWindowSwitchVerifiesAndAnswersThroughInit() throws Exception {
        // initResult was already answered once by setUp's init, so calls staying at 1 shows that a
        // cancelled switch (-21) reaches no listener. A switch to 20002 is then verified and
        // answered through the init listener.
        initResult.bundle = null;
        BDGameSDK.switchAccount(null);
        assertEquals(1, initResult.calls);
        BDGameSDK.switchAccount("20002");
        initResult.calls = 0;
        initResult.await();
        assertEquals("20002", Util.getUserid(activity));
        assertNotNull(initResult.bundle.getString("token"));
    }

    @Test
    public void sessionEndLogsInAgainWithTheLastListener() throws Exception {
        Result result = login();
        result.calls = 0;
        result.bundle = null;
        // endSession logs BDGameSDK out and fires the session listener. The channel then logs in
        // again and answers the listener of the last login call, here result.
        BDGameSDK.endSession();
        assertNotNull(result.await().bundle);
        assertTrue(BDGameSDK.isLogined());
    }

    @Test
    public void logoutReportsThenLogsOut() throws Exception {
        login();
        Result beforeRole = new Result();
        // This logout comes before enterGame, so its report has no role name. Reports then run: 0
        // this logout, 1 enterGame, 2 the second logout. changeAccount adds none and answers
        // nothing right away.
        channel.logout(beforeRole);
        assertNotNull(beforeRole.bundle);
        assertFalse(BDGameSDK.reports.get(0).has("game_role_name"));
        login();
        channel.enterGame(role);
        Result switched = new Result();
        channel.changeAccount(switched);
        assertEquals(0, switched.calls);
        Result result = new Result();
        channel.logout(result);
        JSONObject report = BDGameSDK.reports.get(2);
        assertEquals("2", report.getString("type"));
        assertEquals("10001", report.getString("account_id"));
        assertFalse(BDGameSDK.isLogined());
        assertNotNull(result.bundle);
    }

    private Result payThroughTheAlipayChannel(String alipayStatus) throws Exception {
        // The status set here goes from PayTask to AlipayChannel, which turns it into a PayStatus,
        // and then to the code that BDGameSDK.pay answers.
        PayTask.resultStatus = alipayStatus;
        DSOrderBean order = new DSOrderBean();
        order.setProductName("60 gems");
        order.setPrice(6.0f);
        order.setPlatformExt("{\"zone\":3}");
        Result result = new Result();
        channel.pay("{\"moid\":\"M100\"}", order, result);
        // Idling lets the pay dialog show. Its pay button sits in a PayFlowView that holds the
        // order sent to the pay center.
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> buttons = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(buttons, "立即支付",
                View.FIND_VIEWS_WITH_TEXT);
        PayOrderInfo payInfo = ((PayFlowView) buttons.get(0).getParent()).payInfo;
        assertEquals("M100", payInfo.getCooperatorOrderSerial());
        // The moid from the first argument becomes the cooperator order serial and is appended to
        // the platformExt JSON. The price 6.0 becomes 600 cents, and the cp uid is the logged-in
        // account.
        assertEquals("{\"zone\":3,\"moid\":\"M100\"}", payInfo.getExtInfo());
        assertEquals(600, payInfo.getTotalPriceCent());
        assertEquals("10001", payInfo.getCpUid());
        buttons.get(0).performClick();
        return result.await();
    }

    @Test
    public void payMapsTheAlipayChannelResult() throws Exception {
        login();
        channel.enterGame(role);
        Result noOrderId = new Result();
        // An ext JSON without moid fails with code 1.
        channel.pay("{}", new DSOrderBean(), noOrderId);
        assertEquals(1, noOrderId.code);
        // Status 6001 maps to -30, 4000 to -31 and 8000 to -32, and none of them adds a report,
        // leaving only enterGame's. Status 9000 succeeds and adds a type 4 report whose price is
        // the cents value, 600.0.
        assertEquals(-30, payThroughTheAlipayChannel("6001").code);
        assertEquals(-31, payThroughTheAlipayChannel("4000").code);
        assertEquals(-32, payThroughTheAlipayChannel("8000").code);
        assertEquals(1, BDGameSDK.reports.size());
        assertNotNull(payThroughTheAlipayChannel("9000").bundle);
        JSONObject report = BDGameSDK.reports.get(1);
        assertEquals("4", report.getString("type"));
        assertEquals("600.0", report.getString("price"));
    }

    @Test
    public void payOtherInfoBuildsTheOrderJson() throws Exception {
        DSOrderBean order = new DSOrderBean();
        order.setProductName("60 gems");
        order.setPrice(0.5f);
        order.setCpOrderID("CP9");
        QOtherpayinfo info = Channel.payOtherInfo(order);
        JSONObject json = new JSONObject(info.info);
        assertEquals("pext", info.type);
        // 0.5 renders as .50: two decimals and no leading zero.
        assertEquals(".50", json.getString("amount"));
        assertEquals("CP9", json.getString("cporderid"));
        assertEquals("60 gems", json.getString("productDesc"));
    }

    @Test
    public void roleEventsAreReportedAndFloatViewShowsOnlyWhenLoggedIn() throws Exception {
        // onResume before login keeps the float view hidden.
        BDGameSDK.floatViewShown = false;
        channel.onResume(activity);
        assertFalse(BDGameSDK.floatViewShown);
        login();
        channel.createRole(role);
        channel.roleUpgrade(role);
        channel.enterGame(role);
        channel.exitPage(new Result());
        // createRole, roleUpgrade and enterGame report types 3, 5 and 1, in that order.
        JSONObject created = BDGameSDK.reports.get(0);
        assertEquals("3", created.getString("type"));
        assertEquals("5", BDGameSDK.reports.get(1).getString("type"));
        assertEquals("1", BDGameSDK.reports.get(2).getString("type"));
        assertEquals("10001", created.getString("account_id"));
        assertEquals("Ann", created.getString("game_role_name"));
        // The role's serverId 7 is not sent as game_region.
        assertFalse(created.has("game_region"));
        assertEquals(DeviceId.getCUID(activity), created.getString("cuid"));
        assertEquals("bdgame", created.getString("channel"));
        // create_time has the form yyyy-MM-dd HH:mm:ss.
        assertTrue(created.getString("create_time").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // onPause closes the float view, and onResume shows it again once logged in.
        channel.onPause(activity);
        assertFalse(BDGameSDK.floatViewShown);
        channel.onResume(activity);
        assertTrue(BDGameSDK.floatViewShown);
    }
}
