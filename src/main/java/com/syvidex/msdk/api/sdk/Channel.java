/*
 * Connects a generic game-SDK interface to BDGameSDK through one shared instance. init configures
 * the SDK and registers listeners for account switches from the float view and for invalid
 * sessions. login and those listeners hand the SDK uid and access token to login2Server, which
 * passes them to verifyToken; verifyToken checks them on the server, stores the returned ids and
 * then answers the caller's listener. pay builds a PayOrderInfo from the order JSON and the user
 * id stored at login. The role events and logout send analytics reports built from the last stored
 * role map and the current Activity, which every lifecycle hook overwrites.
 */
package com.syvidex.msdk.api.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.baidu.android.common.util.DeviceId;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;
import com.syvidex.afinal.FinalHttp;
import com.syvidex.afinal.http.AjaxCallBack;
import com.syvidex.afinal.http.AjaxParams;
import com.syvidex.msdk.BaseYXMCore;
import com.syvidex.msdk.api.DSOrderBean;
import com.syvidex.msdk.api.MRequestManager;
import com.syvidex.msdk.api.MultiSDKUtils;
import com.syvidex.msdk.api.YXMResultListener;
import com.syvidex.sdk.utils.AppUtils;
import com.syvidex.sdk.utils.Util;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台接口类
 */
public class Channel {

    private static final String TAG = "Channel";
    /**
     * Holds the most recent Activity given to init or a lifecycle hook; the SDK listeners, pay,
     * the reports and exit all use it, so it stays null until one of those has run.
     */
    private Activity mActivity = null;
    /**
     * Volatile so that a thread reading it outside the lock in getInstance never sees a reference
     * to a partly built object.
     */
    private static volatile Channel instance; // 单例对象

    private YXMResultListener initCallback; // 初始化回调
    private YXMResultListener loginCallback; // 登录回调
    private YXMResultListener switchCallback; // 切换账号回调
    private YXMResultListener payCallback; // 支付回调
    private YXMResultListener logoutCallback; // 注销回调
    private YXMResultListener exitCallback; //退出

    private boolean isSwitchAccount = false;
    private Bundle accountBundle;
    private String mAppId = "YOUR_APP_ID";
    private String mOpenid;
    private String mPayId = "YOUR_MERCHANT_ID";
    private String mPublickey = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAIDCu6/V+fjcbAwltnPdQT1bfXoRifixvp+10RLst10O3h3RpQM66j0vxfgCga/V+23Al/1c8LxlI9rG2pIiYqsCAwEAAQ==";

    public String mPlayerId;

    // 获取单例对象
    public static Channel getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both passed the outer check from each creating one.
        if (instance == null) {
            synchronized (Channel.class) {
                if (instance == null) {
                    instance = new Channel();
                }
            }
        }
        return instance;
    }

    /**
     * Replaced as a whole by createRole, roleUpgrade and enterGame, never merged; the reports read
     * serverName, serverId, roleName, roleId, roleLevel and vipLevel from it, and a missing key
     * gives null, which org.json's put treats as removing the field.
     */
    private HashMap<String, String> roleInfo = new HashMap<>();
    private boolean mIsLandscape;


    /**
     * Activity的生命周期
     *
     * @param intent
     */
    public void onNewIntent(Intent intent) {

    }

    /**
     * Lifecycle hooks without SDK work only refresh mActivity, so later SDK calls use the Activity
     * that is currently live.
     */
    public void onRestart(Activity activity) {
        this.mActivity = activity;
    }

    public void onStart(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Forwards the resume to the SDK before the float view check.
     */
    public void onResume(Activity activity) {
        this.mActivity = activity;
        BDGameSDK.onResume(activity);
        // The float view is shown on resume, but only while an SDK login is active.
        if(BDGameSDK.isLogined()){
            BDGameSDK.showFloatView(mActivity);
        }
    }

    public void onPause(Activity activity) {
        this.mActivity = activity;
        BDGameSDK.onPause(activity);
        // The float view is closed on pause, again only while logged in.
        if(BDGameSDK.isLogined()){
            BDGameSDK.closeFloatView(mActivity);
        }
    }

    public void onStop(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Same as the other hooks; no SDK teardown is done here.
     */
    public void onDestory(Activity activity) {
        this.mActivity = activity;
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        this.mActivity = activity;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        this.mActivity = activity;
    }

    /**
     * 初始化方法
     *
     * @param activity
     * @param yxResultListener
     */
    public void init(Activity activity, YXMResultListener yxResultListener) {
        // The init result reaches this listener through initBaduWeiYou; the same listener also
        // receives the results of later float-view account switches.
        this.initCallback = yxResultListener;
        this.mActivity = activity;

        initBaduWeiYou(activity, yxResultListener);

    }

    /**
     * 初始化百度移动游戏平台
     */
    private void initBaduWeiYou(final Activity activity, final YXMResultListener callback) {
        Log.i(TAG, "initBaduWeiYou");
        // The SDK is set to online mode, the release domain and portrait orientation before init.
        BDGameSDKSetting setting = new BDGameSDKSetting();
        setting.setAppID(0L);
        setting.setAppKey("YOUR_APP_KEY");
        setting.setMode(BDGameSDKSetting.SDKMode.ONLINE);
        setting.setDomain(BDGameSDKSetting.Domain.RELEASE);
        setting.setOrientation(BDGameSDKSetting.Orientation.PORTRAIT);

        // A nonzero result code is reported as a failure with the SDK's description, and zero as
        // success with an empty Bundle.
        BDGameSDK.init(activity, setting, new IResponse<Void>() {

            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                if (resultCode != 0) {
                    Log.i(TAG, "initBaduWeiYou INIT_FAIL:" + resultDesc);
                    callback.onFailture(resultCode, resultDesc);
                } else {
                    Log.i(TAG, "initBaduWeiYou INIT_SUCCESS");
                    callback.onSuccess(new Bundle());
                }
            }
        });


        // Registered right after init is started, using the Activity stored at the start of init;
        // a switched account goes through the same server check as login, but its result goes to
        // the init listener captured here.
        BDGameSDK.setSuspendWindowChangeAccountListener(mActivity, new IResponse<Void>() {

            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                // 接收悬浮窗中的账号切换事件，根据 resultCode 区分结果
                Log.i(TAG, "changeAccount:" + resultCode);
                // Code -21 (cancelled) returns with no callback, 0 runs the verification, and any
                // other code falls out of the switch and is ignored.
                switch (resultCode) {
                    case -21:
                        // 切换账号取消,不做处理
                        return;
                    case 0:
                        // 切换账号成功后，获取 uid 和 token 传给服务端校验
                        String uid = BDGameSDK.getLoginUid();
                        String accessToken = BDGameSDK.getLoginAccessToken();
                        //查询是否是认证用户
                        BDGameSDK.queryLoginUserAuthenticateState(mActivity, null);
                        Log.i(TAG, "login :" + uid);
                        login2Server(uid, accessToken, callback);
                        break;
                }
            }

        });
        // When the SDK reports an invalid session with code 0, login runs again with the listener
        // from the most recent login call.
        BDGameSDK.setSessionInvalidListener(new IResponse<Void>(){
            @Override
            public void onResponse(int errorCode, String reason, Void data) {
                if(errorCode == 0) {
                    //{session失效}
                    login(loginCallback);
                }
            }
        });
    }

    /**
     * 登录平台，直接调用登录SDK
     *
     * @param callback
     */
    public void login(final YXMResultListener callback) {
        Log.i(TAG, "login ");
        // Every login call replaces the stored listener, so a later session-invalid relogin
        // reports to this one.
        this.loginCallback = callback;
        isSwitchAccount = false;

        BDGameSDK.login(new IResponse<Void>() {

            @Override
            public void onResponse(int errorCode, String errorMsg, Void extraData) {

                Log.i(TAG, "login :" + errorCode);
                // -20 means the user cancelled; 0 starts the server check; any other code is
                // reported with a fixed message, and the SDK's errorMsg is not passed on.
                switch (errorCode) {
                    case -20:
                        callback.onFailture(errorCode, "取消登录");
                        break;
                    case 0:
                        // 登录成功后，获取 Uid 和 AccessToken 传给服务端校验
                        String uid = BDGameSDK.getLoginUid();
                        String accessToken = BDGameSDK.getLoginAccessToken();
                        //查询是否是认证用户
                        BDGameSDK.queryLoginUserAuthenticateState(mActivity, null);
                        Log.i(TAG, "login :" + uid);
                        login2Server(uid, accessToken, callback);
                        break;
                    default:
                        callback.onFailture(errorCode, "登录失败");
                        break;
                }
            }

        });

    }

    /**
     * 注销平台
     *
     * @param logoutCallback
     */
    public void logout(YXMResultListener logoutCallback) {
        Log.i(TAG, "logout");
        this.logoutCallback = logoutCallback;
        // The report runs before BDGameSDK.logout, so the account id it reads belongs to the
        // session being closed. Before createRole, roleUpgrade or enterGame the role fields are left
        // out.
        dataReportLogout();
        BDGameSDK.logout();
        // Success is reported at once after BDGameSDK.logout returns, since that call gives no
        // result to wait for.
        logoutCallback.onSuccess(new Bundle());


    }

    /**
     * 切换账号
     *
     * @param switchCallback
     */
    public void changeAccount(YXMResultListener switchCallback) {
        Log.i(TAG, "changeAccount");
        // Only stores the listener and sets the flag; no SDK action starts here, and switches made
        // in the float view come in through the listener registered in initBaduWeiYou.
        this.switchCallback = switchCallback;
        isSwitchAccount = true;
    }

    /**
     * 支付
     *
     * @param payCallback
     */
    public void pay(String order, DSOrderBean orderInfo, YXMResultListener payCallback) {
        this.payCallback = payCallback;
        Log.i(TAG, "pay");
        baiduyouweipay(order, orderInfo, payCallback);
    }

    /**
     * Reads the order id from the order JSON, adds it to the platform extension JSON, fills a
     * PayOrderInfo and hands it to the SDK; the result goes to payCallback.
     */
    private void baiduyouweipay(String orderJson, final DSOrderBean order, final YXMResultListener payCallback) {
        /**
         * 支付调用
         */
        String extInfo = null;
        String moid = null;

        try {
            // If either JSON parse fails, the pay fails with code 1 and the exception text, and no
            // order goes to the SDK.
            moid = new JSONObject(orderJson).getString("moid");

            JSONObject extJson = new JSONObject(order.getPlatformExt());
            extJson.put("moid", moid);
            extInfo = extJson.toString();
        } catch (JSONException e1) {
            e1.printStackTrace();
            payCallback.onFailture(1, e1.toString());
            return;
        }
        PayOrderInfo payOrderInfo = new PayOrderInfo();
        payOrderInfo.setCooperatorOrderSerial(moid);//订单号，开发者自行维护
        payOrderInfo.setProductName(order.getProductName());   //商品描述
        // The float price is scaled to cents and rounded to the nearest whole number, for example
        // 6.5 becomes 650; rounding rather than truncating keeps float error from dropping a cent.
        payOrderInfo.setTotalPriceCent(Math.round(order.getPrice() * 100)); //支付金额：接口要求金额必须以“分”为单位，所以乘以 100
        payOrderInfo.setExtInfo(extInfo); //扩展信息

        // The user id stored by Util in verifyToken, which is the SDK uid, is sent as the cp uid.
        String cpUid = Util.getUserid(mActivity);
        payOrderInfo.setCpUid(cpUid);
        Log.i(TAG, "payOrderInfo.extInfo=" + payOrderInfo.getExtInfo());
        BDGameSDK.pay(mActivity, payOrderInfo, null, new IResponse<PayOrderInfo>() {

            @Override
            public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraData) {

                Log.i(TAG, "baiduyouweipay:" + resultCode + ";" + resultDesc);
                // -30 is a cancel, -31 a failure with the SDK's text, and -32 an order whose
                // outcome is unknown, which is still reported as a failure; only 0 sends the pay
                // report and success, and any other code gets no callback.
                switch (resultCode) {
                    case -30:
                        payCallback.onFailture(resultCode, "取消支付");
                        break;
                    case -31:
                        payCallback.onFailture(resultCode, " 支付失败：" + resultDesc);
                        break;
                    case -32:
                        // 订单已提交，但支付结果未知
                        payCallback.onFailture(resultCode, "订单已经提交，支付结果未知");
                        return;
                    case 0:
                        // The product name is sent as both goods name and goods id; the price
                        // string is the float times 100 joined to text, so 6.5 gives "650.0".
                        dataReportPay(order.getProductName(), order.getProductName(), order.getPrice() * 100 + "");
                        payCallback.onSuccess(new Bundle());
                        break;
                }
            }
        });
    }

    /**
     * 构造其他支付方式的订单信息
     */
    public static QOtherpayinfo payOtherInfo(DSOrderBean orderInfo) throws JSONException {
        // Static, so it uses no instance state; it builds the JSON for another payment route from
        // fixed account values and the order.
        float price = orderInfo.getPrice();
        // The pattern ".00" always gives two decimals and needs no integer digit, so 6 gives
        // "6.00", 6.5 gives "6.50" and 0.5 gives ".50"; the separator follows the default locale
        // and rounding is half-even.
        DecimalFormat decimalFormat = new DecimalFormat(".00"); //构造方法的字符格式这里如果小数不足2位,会以0补足.
        String p = decimalFormat.format(price); //format 返回的是字符串
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("applicationID", "YOUR_APP_ID");
        jsonObject.put("amount",p);
        jsonObject.put("productName", orderInfo.getProductName());
        jsonObject.put("productDesc", orderInfo.getProductName());
        jsonObject.put("merchantId", "YOUR_MERCHANT_ID");
        jsonObject.put("country", "CN");
        jsonObject.put("currency", "CNY");
        jsonObject.put("sdkChannel",1);
        jsonObject.put("urlver", "2");
        jsonObject.put("cporderid", orderInfo.getCpOrderID());
        // Returns the JSON text paired with the label "pext".
        return new QOtherpayinfo("pext",jsonObject.toString());
    }

    public void exitPage(YXMResultListener exitCallback) {
        Log.i(TAG, "Exit Game");
        this.exitCallback = exitCallback;
        // The SDK shows its exit flow on the stored Activity; the exit listener given here only
        // logs.
        BDGameSDK.gameExit(mActivity, new OnGameExitListener() {

            @Override
            public void onGameExit() {
                Log.i(TAG, "Exit onGameExit");
            }

        });

    }
    /**
     * Stores the role, then sends report type 3 with it.
     */
    public void createRole(HashMap<String, String> roleInfo) {
        this.roleInfo = roleInfo;
        dataReportRegist();
    }

    /**
     * Stores the updated role, then sends report type 5.
     */
    public void roleUpgrade(HashMap<String, String> roleInfo) {
        this.roleInfo = roleInfo;
        dataReportroleUpgrade();
    }

    /**
     * Stores the role, then sends report type 1.
     */
    public void enterGame(HashMap<String, String> roleInfo) {
        Log.i(TAG, "enterGame");
        this.roleInfo = roleInfo;
        dataReportLogin();
    }
    /**
     * 百度日志登录事件
     */
    private void dataReportLogin() {
        // The five reports share one field layout and differ only in "type": 1 enter game, 2
        // logout, 3 create role, 4 pay, 5 upgrade; app_id is always 0, and a JSONException is only
        // printed, so that report is not sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("app_id", 0);
            // The account id is read from the SDK at send time, so it is the uid of the current
            // SDK login.
            jsonObject.put("account_id", BDGameSDK.getLoginUid());
            jsonObject.put("game_region", roleInfo.get("serverName"));
            jsonObject.put("game_region_id", roleInfo.get("serverId"));
            jsonObject.put("game_role_name", roleInfo.get("roleName"));
            jsonObject.put("game_role_id", roleInfo.get("roleId"));
            jsonObject.put("game_role_level", roleInfo.get("roleLevel"));
            jsonObject.put("game_vip", roleInfo.get("vipLevel"));
            jsonObject.put("cuid", DeviceId.getCUID(mActivity));
            jsonObject.put("type", "1");
            // The current time, formatted by AppUtils.toDateType2.
            jsonObject.put("create_time",
                    AppUtils.toDateType2(System.currentTimeMillis()));
            jsonObject.put("channel", BDGameSDK.getChannel(mActivity));
            BDGameSDK.dataReport(mActivity, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 百度日志升级事件
     */
    private void dataReportroleUpgrade() {
        // Same layout as the enter-game report, with type 5 for a role level change.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("app_id", 0);
            jsonObject.put("account_id", BDGameSDK.getLoginUid());
            jsonObject.put("game_region", roleInfo.get("serverName"));
            jsonObject.put("game_region_id", roleInfo.get("serverId"));
            jsonObject.put("game_role_name", roleInfo.get("roleName"));
            jsonObject.put("game_role_id", roleInfo.get("roleId"));
            jsonObject.put("game_role_level", roleInfo.get("roleLevel"));
            jsonObject.put("game_vip", roleInfo.get("vipLevel"));
            jsonObject.put("cuid", DeviceId.getCUID(mActivity));
            jsonObject.put("type", "5");
            jsonObject.put("create_time",
                    AppUtils.toDateType2(System.currentTimeMillis()));
            jsonObject.put("channel", BDGameSDK.getChannel(mActivity));
            BDGameSDK.dataReport(mActivity, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 百度日志注册事件
     */
    private void dataReportRegist() {
        // Same layout, with type 3 for role creation.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("app_id", 0);
            jsonObject.put("account_id", BDGameSDK.getLoginUid());
            jsonObject.put("game_region", roleInfo.get("serverName"));
            jsonObject.put("game_region_id", roleInfo.get("serverId"));
            jsonObject.put("game_role_name", roleInfo.get("roleName"));
            jsonObject.put("game_role_id", roleInfo.get("roleId"));
            jsonObject.put("game_role_level", roleInfo.get("roleLevel"));
            jsonObject.put("game_vip", roleInfo.get("vipLevel"));
            jsonObject.put("cuid", DeviceId.getCUID(mActivity));
            jsonObject.put("type", "3");
            jsonObject.put("create_time",
                    AppUtils.toDateType2(System.currentTimeMillis()));
            jsonObject.put("channel", BDGameSDK.getChannel(mActivity));
            BDGameSDK.dataReport(mActivity, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 百度日志支付事件
     */
    private void dataReportPay(String goodsName, String goodsId, String price) {
        // Same layout with type 4, plus goods name, goods id and price from the paid order.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("app_id", 0);
            jsonObject.put("account_id", BDGameSDK.getLoginUid());
            jsonObject.put("game_region", roleInfo.get("serverName"));
            jsonObject.put("game_region_id", roleInfo.get("serverId"));
            jsonObject.put("game_role_name", roleInfo.get("roleName"));
            jsonObject.put("game_role_id", roleInfo.get("roleId"));
            jsonObject.put("game_role_level", roleInfo.get("roleLevel"));
            jsonObject.put("game_vip", roleInfo.get("vipLevel"));
            jsonObject.put("cuid", DeviceId.getCUID(mActivity));
            jsonObject.put("type", "4");
            jsonObject.put("create_time",
                    AppUtils.toDateType2(System.currentTimeMillis()));
            jsonObject.put("channel", BDGameSDK.getChannel(mActivity));
            // The three goods fields are added only to the pay report.
            jsonObject.put("goods_name", goodsName);
            jsonObject.put("goods_id", goodsId);
            jsonObject.put("price", price);
            BDGameSDK.dataReport(mActivity, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 百度日志注销事件
     */
    private void dataReportLogout() {
        // Same layout with type 2, sent by logout before the SDK logs out.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("app_id", 0);
            jsonObject.put("account_id", BDGameSDK.getLoginUid());
            jsonObject.put("game_region", roleInfo.get("serverName"));
            jsonObject.put("game_region_id", roleInfo.get("serverId"));
            jsonObject.put("game_role_name", roleInfo.get("roleName"));
            jsonObject.put("game_role_id", roleInfo.get("roleId"));
            jsonObject.put("game_role_level", roleInfo.get("roleLevel"));
            jsonObject.put("game_vip", roleInfo.get("vipLevel"));
            jsonObject.put("cuid", DeviceId.getCUID(mActivity));
            jsonObject.put("type", "2");
            jsonObject.put("create_time",
                    AppUtils.toDateType2(System.currentTimeMillis()));
            jsonObject.put("channel", BDGameSDK.getChannel(mActivity));
            BDGameSDK.dataReport(mActivity, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 登录Server，验证token
     *
     * @param uid
     * @param token
     * @param accountListener
     */
    private void login2Server(String uid, String token, final YXMResultListener accountListener) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("uid", uid);
            jo.put("token", token);
            // The request itself is built by verifyToken from uid and token.
            verifyToken(uid, token, accountListener);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 验证百度移动游戏 Token 是否有效
     *
     * @param accountListener
     */
    private void verifyToken(final String uid, final String pData, final YXMResultListener accountListener) {
        // 根据 uid 和 pData 验证 用户是否登录
        MRequestManager rm = new MRequestManager(mActivity);
        // The SDK uid goes in "ptoken" and the access token in "pdata"; addCommonParams adds the
        // request fields shared with other calls.
        AjaxParams params = new AjaxParams();
        params.put("ptoken", uid);
        params.put("pdata", pData);

        rm.addCommonParams(params);
        String url = MultiSDKUtils.getVerifyTokenUrl(mActivity);
        FinalHttp finalHttp = new FinalHttp();
        Log.i(TAG, "Verify Token Send Url : " + url);
        // The POST is asynchronous, so the listener is called later from onSuccess or onFailure,
        // not before verifyToken returns.
        finalHttp.post(url, params, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                Log.i(TAG, "Verify Token Success");
                try {
                    JSONObject jo = new JSONObject(t);
                    // A missing or non-integer "state", or any missing field below, throws
                    // JSONException and is reported as failure code 1 with the exception text.
                    int state = jo.getInt("state");

                    // State 1 means the token was accepted; "data" holds a JSON string that is
                    // parsed a second time to get uid, uname and token.
                    if (1 == state) {
                        // 登录成功并设置数据

                        JSONObject jsonObject = new JSONObject(jo.getString("data"));
                        // The server's uid, name and token go to MultiSDKUtils, while Util keeps
                        // the SDK uid and access token that pay later reads.
                        MultiSDKUtils.setYXUserid(mActivity, jsonObject.getString("uid"));
                        MultiSDKUtils.setYXUsername(mActivity, jsonObject.getString("uname"));
                        MultiSDKUtils.setYXToken(mActivity, jsonObject.getString("token"));
                        Util.setUserid(mActivity, uid);
                        Util.setToken(mActivity, pData);
                        Util.setUsername(mActivity, jsonObject.getString("uname"));

                        Bundle bundle = new Bundle();
                        bundle.putString("token", jsonObject.getString("token"));
                        bundle.putString("pid", MultiSDKUtils.getPID(mActivity));
                        bundle.putString("gid", MultiSDKUtils.getGID(mActivity));
                        // The shared login flag is set and the float view shown before the
                        // listener gets the server token with the pid and gid.
                        BaseYXMCore.isLoginSuccess = true;
                        BDGameSDK.showFloatView(mActivity);
                        accountListener.onSuccess(bundle);
                    } else {
                        // Any other state forwards the server's own code and msg.
                        accountListener.onFailture(jo.getInt("code"), jo.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.i(TAG, "Verify Token Fialed : " + e.toString());
                    accountListener.onFailture(1, e.toString());
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // A transport failure passes the HTTP library's error number and message through
                // unchanged.
                accountListener.onFailture(errorNo, strMsg);
            }
        });
    }

}
