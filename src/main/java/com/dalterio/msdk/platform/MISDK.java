/*
 * Connects the PlatformCore hooks to the Mi game-center SDK. Init reports success to the platform
 * callback, login and account switch both open the Mi login screen, pay builds a MiBuyInfo order,
 * and exit uses the Mi exit dialog. SDK results come back on listener callbacks and are passed as
 * Messages to miLoginHandler or miPayHandler, which turn each result code into platform callback
 * calls. mContext, stored by mInit, is cast to Activity for the login, pay and exit calls, so
 * mInit must run first with an Activity. Role data saved by the role hooks is read back when a
 * payment is built.
 */
package com.dalterio.msdk.platform;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalterio.msdk.control.PlatformCore;
import com.dalterio.msdk.http.MReqPublic;
import com.dalterio.msdk.interfaces.HttpCallBack;
import com.dalterio.msdk.interfaces.LoginCallback;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.HashMap;

public class MISDK extends PlatformCore {

    /**
     * Set only by mInit and cast to Activity by the login, pay and exit paths.
     */
    private Context mContext;
    /**
     * The login handler reads this when a result arrives, so it decides whether the outcome is
     * reported as a login or a switch result for the most recent request.
     */
    private boolean isMIUserSwitch = false;


    /**
     * Does not call MiCommplatform.Init, which happens in MISDKApplication.onCreate; it sleeps one
     * second on the calling thread and then reports init success.
     */
    @Override
    public void mInit(final Context context) {
        super.mInit(context);
        sendLog("小米初始化");
        mContext = context;
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        getPlatformCallBack().onInitSuccess();
    }

    /**
     * Initializes the Mi SDK from the platform config's app id and key, then reports init success
     * the same way mInit does.
     */
    private void MIInit(Context context) {
        String appid = getPlatformConfig().getmAppId();
        String appkey = getPlatformConfig().getmAppKey();
        sendLog("小米初始化参数：" + "appid=" + appid);
        MiAppInfo appInfo = new MiAppInfo();
        appInfo.setAppId(appid);
        appInfo.setAppKey(appkey);
        MiCommplatform.Init(context,appInfo);
        getPlatformCallBack().onInitSuccess();
    }

    @Override
    public void mUserLogin(Context context) {
        super.mUserLogin(context);
        sendLog("小米登录");
        // Cleared before MILogin so miLoginHandler reports the outcome through the login path
        // rather than the switch path.
        isMIUserSwitch = false;
        MILogin();
    }

    @Override
    public void mUserSwitch(Context context) {
        sendLog("小米切换账号");
        super.mUserSwitch(context);
        // Set before MILogin so the shared login handler reports results as an account switch.
        isMIUserSwitch = true;
        MILogin();
    }

    /**
     * The Mi login call is posted to the UI thread of mContext, so mContext must be the Activity
     * given to mInit.
     */
    private void MILogin(){
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MiCommplatform.getInstance().miLogin((Activity) mContext, new OnLoginProcessListener() {

                    @Override
                    public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                        // Puts the result code in msg.what and the account in msg.obj; the
                        // no-argument Handler is bound to the Looper of the thread that built this
                        // object, so the result is handled there rather than on the SDK's callback
                        // thread.
                        miLoginHandler.obtainMessage(code, accountInfo).sendToTarget();
                    }
                });
            }
        });

    }


    /**
     * 小米登录handler
     */
    Handler miLoginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code 0 is success, -12 is reported as a cancel, and -102, -18006 and every other
            // code are reported as failures with different messages.
            int code = msg.what;
            MiAccountInfo result = (MiAccountInfo) msg.obj;
            switch (code) {
                case 0:// 登录成功
                    // Platform login success is posted before the server login; the final success
                    // or failure comes later from the MReqPublic.mLogin callback.
                    postEventPlatformLoginSuccess();
                    long uid = result.getUid();
                    String session = result.getSessionId();
                    // The server login body holds the Mi uid as a decimal string plus the session
                    // id; for example uid 123456 becomes "123456".
                    HashMap<String, String> login = new HashMap<String, String>();
                    login.put("uid", String.valueOf(uid));
                    login.put("session", session);
                    // 登陆成功才请求sjoyes登录接口
                    MReqPublic.mLogin(mContext, mapToJson(login),
                            new HttpCallBack() {
                                @Override
                                public void onSuccess(String msg, String data) {
                                    mLoginSuccess(msg, new LoginCallback() {

                                        @Override
                                        public void onSwitch() {
                                        }

                                        @Override
                                        public void onSuccess(Bundle userInfo) {
                                            // Reports the server's user info as a login or switch
                                            // result, chosen by isMIUserSwitch at the moment the
                                            // reply arrives.
                                            handleLoginAndSwitchCallbackBundle(isMIUserSwitch, userInfo);
                                        }

                                        @Override
                                        public void onFail(String msg) {
                                            handleLoginAndSwitchCallbackFail(isMIUserSwitch, msg);
                                        }
                                    });
                                }

                                @Override
                                public void onFail(final String msg) {
                                    // A failed server request is reported the same way as an SDK
                                    // login failure.
                                    handleLoginAndSwitchCallbackFail(isMIUserSwitch, msg);
                                }
                            }, false);
                    break;
                case -12:
                    handleLoginAndSwitchCallbackCancel(isMIUserSwitch);
                    break;
                case -102:
                    handleLoginAndSwitchCallbackFail(isMIUserSwitch, "第三方登录失败");
                    break;
                case -18006:
                    handleLoginAndSwitchCallbackFail(isMIUserSwitch, "登录中，请稍等");
                    break;
                default:
                    handleLoginAndSwitchCallbackFail(isMIUserSwitch, "登录失败");
                    break;
            }
        }
    };

    @Override
    public void mUserPay(final Context context,final  HashMap<String, String> params) {
        super.mUserPay(context, params);
        sendLog("小米支付");
        // The order is built and sent on the UI thread of the given context.
        runOnUiThread(context,new Runnable() {
            @Override
            public void run() {
                miPay(context, params);
            }
        });
    }

    private void miPay(Context context, HashMap<String, String> params){
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        // order_no_m and order_ext_m pass through unchanged as the order id and user info; params
        // must contain money, because Double.parseDouble throws on null.
        miBuyInfo.setCpOrderId(params.get("order_no_m"));
        miBuyInfo.setCpUserInfo(params.get("order_ext_m"));
        // The amount is truncated to a whole number: "12.99" parses to 12.99 and is set as 12.
        double money = Double.parseDouble(params.get("money"));
        miBuyInfo.setAmount((int) money);

        String balace = "0";
        String vip = "0";
        String party = "无";
        // The defaults "0", "0" and "无" apply only when getRoleInfos() returns null; role info is
        // stored by the role hooks at the end of this class.
        if(getRoleInfos() != null){
            balace = (String) getRoleInfos().get("balance");
            vip = (String) getRoleInfos().get("vip");
            party = (String) getRoleInfos().get("partyName");
        }

        Bundle mBundle = new Bundle();
        mBundle.putString("balance", balace);// 余额
        mBundle.putString("vip", vip);// VIP等级
        mBundle.putString("partyName", party);// 帮派
        // Level, name, id and server name come from the pay params, not from the stored role info.
        mBundle.putString("lv", params.get("role_level"));// 角色等级
        mBundle.putString("roleName", params.get("role_name"));// 角色名称
        mBundle.putString("roleId", params.get("role_id"));// 角色的id
        mBundle.putString("serverName", params.get("server_name"));//区服名称
        miBuyInfo.setExtraInfo(mBundle);
        MiCommplatform.getInstance().miUniPay((Activity) mContext, miBuyInfo,
                new OnPayProcessListener() {
                    @Override
                    public void finishPayProcess(int code) {
                        sendLog("小米支付回调");
                        // Only the result code matters here; miPayHandler ignores the empty string
                        // object.
                        miPayHandler.obtainMessage(code,"").sendToTarget();
                    }
                });
    }

    /**
     * Like miLoginHandler, bound to the Looper of the constructing thread; it maps each Mi pay
     * code to exactly one platform callback call.
     */
    Handler miPayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any code not listed is reported as a failure.
            switch (msg.what) {
                // Success passes an empty Bundle, so no order details reach the platform callback.
                case 0:
                    sendLog("购买成功:");
                    getPlatformCallBack().onPaySuccess(new Bundle());
                    break;
                case -18004:
                    sendLog("取消购买:");
                    getPlatformCallBack().onPayFail("pay_cancel");
                    break;
                // -18003 shares the failure branch with unlisted codes; placing default above
                // -18006 does not matter, because Java matches -18006 to its own case.
                case -18003:
                default:
                    sendLog("购买失败:");
                    getPlatformCallBack().onPayFail("购买失败");
                    break;
                // An in-progress result is also reported through onPayFail, but with its own
                // message.
                case -18006:
                    sendLog("操作进行");
                    getPlatformCallBack().onPayFail("操作进行");
                    break;
            }
        }
    };


    @Override
    public void mExitGame(Context context) {
        super.mExitGame(context);
        sendLog("小米 退出接口");
        // The exit dialog is shown on mContext, which must be the Activity from mInit.
        MiCommplatform.getInstance().miAppExit((Activity) mContext, new OnExitListner() {

            @Override
            public void onExit(int code) {
                // Only code 10001 counts as a confirmed exit; the Activity is finished before the
                // success callback, and any other code reports failure without finishing it.
                if(code == 10001){
                    ((Activity)mContext).finish();
                    getPlatformCallBack().onExitGameSuccess();
                }else{
                    getPlatformCallBack().onExitGameFail();
                }
            }
        });
    }

    @Override
    public void mRoleCreate(HashMap<String, String> params) {
        super.mRoleCreate(params);
        sendLog("小米：角色创建");
        // Each role hook passes its latest params to setRoleInfos, and miPay later reads balance,
        // vip and partyName through getRoleInfos.
        setRoleInfos(params);
    }

    @Override
    public void mRoleEnterGame(HashMap<String, String> params) {
        super.mRoleEnterGame(params);
        sendLog("小米：角色进服");
        setRoleInfos(params);
    }

    @Override
    public void mRoleUpgrade(HashMap<String, String> params) {
        super.mRoleUpgrade(params);
        sendLog("小米：角色升级");
        setRoleInfos(params);
    }
}
