/*
 * Connects a game to a channel client (ZSSDKClient), a set of HTTP endpoints and two tracking
 * classes, and reports every outcome back to the game through sdkCallbackToCP. Login starts with
 * changeLogin. A server flag then picks one of two flows: the SDK's own account flow (saved
 * credentials, or an account-list dialog) or a channel login. A channel login comes back through
 * resultCallback as LOGIN_SUCCESS and runs doRegEvent(0) and then doLoginEvent. After a successful
 * login, checkIsReduce sets the flags that decide whether registration, login and payment events
 * go to Tracking/ReYunGame or to saveReduce. State is shared through static ZSSDKAPP fields, the
 * static isLogin flag and payBundle. onCreate and setZSSDKCallback must run before any flow,
 * because most callbacks use mContext, mClientSDK and sdkCallbackToCP without null checks.
 */
package work.zs.mid.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.reyun.sdk.ReYunGame;
import com.reyun.tracking.sdk.Tracking;
import com.zs.channel.ZSSDKClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

import work.zs.mid.sdk.bean.payBean.OrderReq;
import work.zs.mid.sdk.bean.user.UserInfo;
import work.zs.mid.sdk.callback.ZSSDKCallback;
import work.zs.mid.sdk.conf.ZSConf;
import work.zs.mid.sdk.http.ZSClientParams;
import work.zs.mid.sdk.model.ZSSDKACHV;
import work.zs.mid.sdk.util.AccSaved;
import work.zs.mid.sdk.util.OkHttpRequest;
import work.zs.mid.sdk.util.SPUtils;
import work.zs.mid.sdk.util.ZSJson;
import work.zs.mid.sdk.util.ZSLog;
import work.zs.mid.sdk.util.ZSUtil;
import work.zs.mid.sdk.view.LoginAndReg.AccAndPwdDialog;
import work.zs.mid.sdk.view.LoginAndReg.AccountInfo;
import work.zs.mid.sdk.view.LoginAndReg.LoginDialog;
import work.zs.mid.sdk.view.payView.PayActivity;
import work.zs.sdk.base.ZSSDKAPP;
import work.zs.sdk.base.ZSSDKListener;

/**
 * One process-wide instance, obtained through getsInst. The lifecycle methods do little more than
 * forward to mClientSDK, so they depend on onCreate having assigned it.
 */
public class ZSSDK implements ZSBaseSDK, SDKActivityLifecycle {

    /**
     * Volatile so that the double-checked locking in getsInst never hands another thread a
     * reference to a half-built instance.
     */
    private static volatile ZSSDK sInst = null;

    private List<String> mPermissions = new ArrayList<>();
    /**
     * getPermissions() appends to this list on every call and passes the whole list to
     * XXPermissions.
     */
    private List<String> getPermissions = new ArrayList<>();

    /**
     * Static and set in onCreate. Most methods cast it to Activity, so it must hold an Activity.
     */
    private static Context mContext;
    private ZSSDKClient mClientSDK;
    private Properties props;
    private ZSSDKCallback sdkCallbackToCP;


    /**
     * Static login flag. doLoginEvent sets it to true on result 0, and both logout methods clear
     * it. pay returns silently while it is false, and changeLogin shows a toast instead of the
     * account list while it is true.
     */
    private static boolean isLogin;

    /**
     * The Activity that doCpPayCallback uses to post game callbacks to the UI thread. It is
     * assigned in onCreate.
     */
    public static Activity uiActivity;
    /**
     * The latest pay request, kept statically because queryChangePay's response handler and the
     * PAY_SUCCESS branch read it later. A second pay call made before those run replaces it.
     */
    private static Bundle payBundle;
    /**
     * Mode for doRegEvent: 0 registers after a channel login and then always logs in, 1 only opens
     * the register dialog, and 2 handles a game-supplied register with optional auto-login.
     */
    private static int regType; //注册类型

    private LoginDialog loginDialog;
    private AccAndPwdDialog accAndPwdDialog;

    private Runnable runnable;
    private Handler mHandler;
    private boolean isLoginSuccess = false;
    /**
     * Response from the last successful doLoginEvent, with account, password and type added.
     * getLoginData returns null until a login succeeds.
     */
    private JSONObject loginJson; //存储登录成功信息

    /**
     * Rebuilt by queryAccountList from the locally saved "UserLogin" data, not from the server
     * response. It stays null until the first successful query.
     */
    List<AccountInfo> data; //账号列表
    /**
     * Taken from the channel bundle's extend_1 on LOGIN_SUCCESS and copied into the login result
     * as "type".
     */
    private String loginType; //渠道登录类型

    /**
     * Set by checkIsReduce from the server's isReduce field ("1" means true). It chooses between
     * saveReduce and the tracking calls after login.
     */
    private boolean isReduce = false;

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static ZSSDK getsInst() {
        if (sInst == null) {
            synchronized (ZSSDK.class) {
                if (sInst == null) {
                    sInst = new ZSSDK();
                }
            }
        }
        return sInst;
    }


    /**
     * Registered on mClientSDK in onCreate. It turns each channel flag into a callback to the
     * game, so every branch that touches sdkCallbackToCP needs setZSSDKCallback to have run first.
     */
    private ZSSDKListener resultCallback = new ZSSDKListener() {
        @Override
        public void onCallBack(String flag, Bundle data) {
            switch (flag) {
                case "INIT_SUCCESS":
                    break;
                case "INIT_FAIL":
                    break;
                // Channel login becomes a local account. For example, a 40-character openid gives
                // an account made of its first 30 characters and a password made of its first 6.
                // doRegEvent(0) then registers it and logs in whether or not registration
                // succeeds.
                case "LOGIN_SUCCESS":
                    ZSLog.error("ZS","渠道登录成功:" + this);
                    String channelOpenId = data.getString("openid");
                    loginType = data.getString("extend_1");
                    // 限制长度，并存储openid
                    if (channelOpenId.length() > 30) {
                        ZSSDKAPP.account = channelOpenId.substring(0, 30);
                    } else {
                        ZSSDKAPP.account = channelOpenId;
                    }
                    // substring(0, 6) requires an openid of at least six characters; a shorter one
                    // throws StringIndexOutOfBoundsException here.
                    ZSSDKAPP.password = channelOpenId.substring(0, 6);

                    //登录成功，发起注册事件
                    doRegEvent(0);
                    break;
                // Clears the stored credentials and passes the channel's result and error_tips to
                // the game as result and msg.
                case "LOGIN_FAIL":
                    ZSSDKAPP.account = null;
                    ZSSDKAPP.password = null;
                    isLoginSuccess = false;
                    Map<String, String> loginFailMap = new HashMap<>();
                    loginFailMap.put("result", data.getString("result"));
                    loginFailMap.put("msg", data.getString("error_tips"));
                    sdkCallbackToCP.onResult("LOGIN_FAIL", new JSONObject(loginFailMap));
                    break;
                case "PAY_SUCCESS":
                    Log.d("ZSSDK","isReducePay ="+ZSSDKAPP.isReducePay);
                    // isReducePay comes from checkIsReduce. With "1" the payment goes only to
                    // saveReduce; any other value sends it to ReYunGame.setPayment instead.
                    if(ZSSDKAPP.isReducePay.equals("1")){
                        // Converts the yuan string to hundredths. Math.round is used because a
                        // plain cast loses a unit: "0.29" gives 28.999999999999996, which rounds
                        // to 29 but casts to 28.
                        ZSSDK.getsInst().saveReduce(3, ZSUtil.getStringDate(),(int) Math.round(Double.valueOf(payBundle.getString("amount")) * 100));
                    }else{
                        Log.d("ZSSDK","ReYun");
                        Log.d("ZSSDK","PAY_GAME_TRADE_NO ="+data.getString("game_trade_no"));
                        // intValue truncates, so an amount of "6.5" is reported to ReYunGame as 6.
                        Log.d("ZSSDK","amount ="+ Double.valueOf(payBundle.getString("amount")).intValue());

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on a new thread, and reads the trade number from payBundle,
                                // not from the channel's data bundle.
                                ReYunGame.setPayment(payBundle.getString("game_trade_no"), "UNKNOW", "CNY", Double.valueOf(payBundle.getString("amount")).intValue(), 1000f, "diamond", 1000, 28);
                            }
                        }).start();
                    }

                    // The game's success result carries the channel's transNo as msg, with result
                    // fixed at "0".
                    Map<String, String> paySucMap = new HashMap<>();
                    paySucMap.put("result", "0");
                    paySucMap.put("msg", data.getString("transNo"));
                    sdkCallbackToCP.onResult("PAY_SUCCESS", new JSONObject(paySucMap));
                    break;
                case "PAY_FAIL":
                    Map<String, String> payFailMap = new HashMap<>();
                    payFailMap.put("result", data.getString("result"));
                    payFailMap.put("msg", data.getString("transNo"));
                    sdkCallbackToCP.onResult("PAY_FAIL", new JSONObject(payFailMap));
                    break;
                case "LOGOUT_SUCCESS":
                    isLoginSuccess = false;
                    sdkCallbackToCP.onResult("LOGOUT_SUCCESS", null);
                    break;
                case "LOGOUT_FAIL":
                    sdkCallbackToCP.onResult("LOGOUT_FAIL", null);
                    //注销失败
                    break;
                case "SWITCH_ACCOUNT_SUCCESS":
                    isLoginSuccess = false;
                    sdkCallbackToCP.onResult("SWITCH_ACCOUNT_SUCCESS", null);
                    break;
                case "SWITCH_ACCOUNT_FAIL":
                    sdkCallbackToCP.onResult("SWITCH_ACCOUNT_FAIL", null);
                    //切换失败
                    break;
                case "EXIT_SUCCESS":
                    Map<String, String> exitMap = new HashMap<>();
                    // exit_existed is passed through as the channel supplied it.
                    exitMap.put("exit_existed", data.getString("exit_existed"));
                    sdkCallbackToCP.onResult("EXIT_SUCCESS", new JSONObject(exitMap));
                    break;
                case "EXIT_FAIL":
                    sdkCallbackToCP.onResult("EXIT_FAIL", null);
                    break;
                case "START_CAPTURER":
                    sdkCallbackToCP.onResult("START_CAPTURER", null);
                    break;
            }

        }
    };

    /***
     * 登录
     */
    @Override
    public void login() {
        Log.e("ZS", "login");
        // Nothing is returned here. The outcome reaches the game later through sdkCallbackToCP,
        // after changeLogin's request completes.
        changeLogin();  /*判断是否异构登陆*/
    }

    /***
     * 登录
     *
     * @param loginData
     */
    @Override
    public void login(Bundle loginData) {
        // Login with game-supplied credentials, which skips changeLogin. A missing account or
        // password is reported with the key "LOGIN_FAIL", not the result/msg pair that channel
        // failures use.
        Object account = loginData.get("account");
        Object password = loginData.get("password");
        if (account == null) {
            Map<String, String> loginFailMap = new HashMap<>();
            loginFailMap.put("LOGIN_FAIL", "account is null");
            sdkCallbackToCP.onResult("LOGIN_FAIL", new JSONObject(loginFailMap));
            return;
        }
        if (password == null) {
            Map<String, String> loginFailMap = new HashMap<>();
            loginFailMap.put("LOGIN_FAIL", "password is null");
            sdkCallbackToCP.onResult("LOGIN_FAIL", new JSONObject(loginFailMap));
            return;
        }
        ZSSDKAPP.account = account.toString();
        ZSSDKAPP.password = password.toString();
        // Mode "0" is passed to ZSClientParams.getLoginData, the same mode that doRegEvent uses
        // when it chains into login.
        doLoginEvent("0");
    }

    /**
     * Defaults to true and is changed only by register. doRegEvent reads it only in mode 2.
     */
    private boolean isAutoLogin = true;

    @Override
    public void register(Bundle registerData) {
        Object account = registerData.get("account");
        Object password = registerData.get("password");
        Object isautologin = registerData.get("isautologin");
        if (account == null) {
            Map<String, String> regFailMap = new HashMap<>();
            regFailMap.put("REGISTER_FAIL", "account is null");
            sdkCallbackToCP.onResult("REGISTER_FAIL", new JSONObject(regFailMap));
            return;
        }
        if (password == null) {
            Map<String, String> regFailMap = new HashMap<>();
            regFailMap.put("REGISTER_FAIL", "password is null");
            sdkCallbackToCP.onResult("REGISTER_FAIL", new JSONObject(regFailMap));
            return;
        }
        //是否注册后自动登录
        isAutoLogin = isautologin == null || "1".equals(isautologin.toString());
        ZSSDKAPP.account = account.toString();
        ZSSDKAPP.password = password.toString();
        // Mode 2 dismisses the register dialog on success and shows a toast when registration
        // fails.
        doRegEvent(2);
    }

    /**
     * 支付
     *
     * @param bundle
     */
    @Override
    public void pay(Bundle bundle) {
        //是否是APP充值
        boolean isAppPay = bundle.getBoolean("gp_is_app", false);
        if (isAppPay) {
            mClientSDK.doPay(bundle);
            return;
        }
        // Returns without any callback, so a game paying before login gets neither PAY_SUCCESS nor
        // PAY_FAIL.
        if (!isLogin) {
            return;
        }
        payBundle = bundle;
        //查询是否切换支付，切换则走自有支付，否则走渠道支付
        queryChangePay(payBundle);

    }

    /***
     *
     * @param code  0成功 其他失败
     * @param info
     */
    public void doCpPayCallback(int code, final String info) {
        // Does nothing when no game callback is set. Otherwise it posts to uiActivity's UI thread,
        // so onCreate must have run.
        if (sdkCallbackToCP != null) {

            ZSSDK.uiActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Any non-zero code is a failure reported with that code as a string; for
                    // example, code 3 gives PAY_FAIL with result "3" and the info as msg.
                    if (code == 0) {
                        Map<String, String> paySucMap = new HashMap<>();
                        paySucMap.put("result", "0");
                        paySucMap.put("msg", info);
                        sdkCallbackToCP.onResult("PAY_SUCCESS", new JSONObject(paySucMap));
                    } else {
                        Map<String, String> payFailMap = new HashMap<>();
                        payFailMap.put("result", String.valueOf(code));
                        payFailMap.put("msg", info);
                        sdkCallbackToCP.onResult("PAY_FAIL", new JSONObject(payFailMap));
                    }
                }
            });

        }
    }

    /***
     *
     * @param achievements 成就数据
     */
    @Override
    public void submitACHV(ZSSDKACHV achievements) {
        // Copies the role data into a bundle, giving level and event type as strings. The same
        // bundle goes to the channel client and to the server.
        Bundle achBundle = new Bundle();

        String roleId = achievements.getRoleId();
        String roleName = achievements.getRoleName();
        String serverName = achievements.getServerName();
        String serverId = achievements.getServerID();
        String roleCTime = achievements.getRoleCTime();
        String openuid = achievements.getOpenUID();
        String roleLevelTime = achievements.getRoleLevelMTime();
        int roleLevel = achievements.getLevel();
        int dataType = achievements.getDataType();

        achBundle.putString("openUID", openuid);
        achBundle.putString("role_id", roleId);
        achBundle.putString("roleName", roleName);
        achBundle.putString("role_level", String.valueOf(roleLevel));
        achBundle.putString("serverName", serverName);
        achBundle.putString("server_id", serverId);
        achBundle.putString("register_time", roleCTime);
        achBundle.putString("level_time", roleLevelTime);
        achBundle.putString("event_type", String.valueOf(dataType));
        achBundle.putString("user_step", achievements.getUserStep());


        mClientSDK.doSubmitACHV(achBundle);
        String url = "http://billing.example/finance/user/upInfo";

        // The report's response is ignored, so a failed upload is not retried or surfaced.
        OkHttpRequest.httpRequest(url, ZSClientParams.reportGameData(achBundle), new ZSSDKCallback() {
            @Override
            public void onResult(String flag, JSONObject result) {

            }
        });
    }

    /***
     * 退出程序
     */
    @Override
    public void exitApp() {
        mClientSDK.doExitApp();
    }

    /***
     * 注销
     */
    @Override
    public void logout() {
        // isChangeLogin is set only after changeLogin gets result 0, so before that this logout
        // does nothing and isLogin keeps its value.
        if (TextUtils.isEmpty(ZSSDKAPP.isChangeLogin)) {
            return;
        }
        isLogin = false;

        // In the own-account flow it drops credentials and saved data, discards the dialog, and
        // queryAccountList shows a new one. In the channel flow the outcome comes back as
        // LOGOUT_SUCCESS or LOGOUT_FAIL through resultCallback.
        if (ZSSDKAPP.isChangeLogin.equals("1")) {


            AccSaved.getLastLogin((Activity) mContext);
            ZSSDKAPP.account = null;
            ZSSDKAPP.password = null;
            AccSaved.deleData((Activity) mContext);
            if (loginDialog != null) {
                // Clearing the reference makes queryAccountList build a new LoginDialog instead of
                // reusing the old one.
                loginDialog = null;
            }
            queryAccountList();

        } else {
            mClientSDK.doLogout();
        }
    }

    /**
     * 注销
     *
     * @param forced 是否强制退出
     */
    @Override
    public void logout(boolean forced) {
        // Unlike logout(), this does not check for an empty value, so it needs changeLogin to have
        // set isChangeLogin.
        if (ZSSDKAPP.isChangeLogin.equals("1")) {
            AccSaved.getLastLogin((Activity) mContext);
            AccSaved.deleData((Activity) mContext);
        } else {
            mClientSDK.doLogout(forced);
        }
        // Both branches end with the local login state and credentials cleared, without waiting
        // for the channel's reply.
        isLogin = false;
        ZSSDKAPP.account = null;
        ZSSDKAPP.password = null;
    }


    /**
     * 截图功能
     */
    @Override
    public void startCpaturer(Bitmap bitmaps) {
        mClientSDK.startCpaturer(bitmaps);
    }


    /**
     * 处理基础生命周期事件
     *
     * @param activity
     */
    @Override
    public void onCreate(Activity activity) {
        // mContext is assigned first because the tracking init, the dialogs and the device queries
        // below all use it. The listener is set before any login flow so that channel results have
        // somewhere to go.
        mContext = activity;
        Tracking.initWithKeyAndChannelId(mContext,ZSSDKAPP.reYunAppkey,ZSSDKAPP.thirdChannelID);
        ReYunGame.initWithKeyAndChannelId(mContext,ZSSDKAPP.reYunAppid,ZSSDKAPP.thirdChannelID);

        // The channel client must exist before any other lifecycle method or SDK call, since they
        // call it without null checks.
        mClientSDK = ZSSDKClient.getInstance();
        mClientSDK.init(activity);
        loginDialog = new LoginDialog(mContext);
        accAndPwdDialog = new AccAndPwdDialog(mContext);

        mClientSDK.setZSSDKListener(resultCallback);
        uiActivity = activity;
        ZSSDKAPP.mac = ZSUtil.getLocalMacAddress(mContext);
        ZSSDKAPP.uuid = ZSUtil.getUniquePsuedoID();
        ZSSDKAPP.ip = ZSUtil.getPhoneIp();
        ZSSDKAPP.serial = ZSUtil.getSerialNumber();
        ZSSDKAPP.androidID = ZSUtil.getAndroidID(mContext);
        ZSSDKAPP.imei = ZSUtil.getIMEI(mContext);
        ZSSDKAPP.imsi = ZSUtil.getImsi(mContext);
        // device_num has no source of its own; it repeats the IMEI.
        ZSSDKAPP.device_num = ZSSDKAPP.imei;
        ZSSDKAPP.device_os = ZSUtil.getSystemModel();
        ZSSDKAPP.device_system = ZSUtil.getSystemVersion();
        ZSSDKAPP.device_factory = ZSUtil.getDeviceBrand();
        ZSSDKAPP.device_screen = ZSUtil.getScreenSize(mContext);
        ZSSDKAPP.net_work = ZSUtil.isWifiOrMobile(mContext);
        ZSSDKAPP.model = ZSUtil.getTelephonyModel();
        ZSSDKAPP.networkType= String.valueOf(ZSUtil.getNetWorkType(mContext));
        // Promoter and channel are reset to empty strings on each onCreate.
        ZSSDKAPP.sPromoter = "";
        ZSSDKAPP.sChannel = "";
        ZSUtil.loopingMechanism(mContext);
    }

    /**
     * Asks for phone-state and storage access. Both result callbacks are empty, so granted and
     * denied outcomes are treated the same.
     */
    private void getPermissions() { //需要动态获取的权限

        getPermissions.add(Manifest.permission.READ_PHONE_STATE);  //读取手机状态 用于获取IMEI IMSI
        getPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE); //读取文件


        XXPermissions.with((Activity) mContext)
                .permission(getPermissions)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {

                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {

                    }
                });
    }

    @Override
    public void onStart(Activity activity) {
        // Each lifecycle method from here down forwards to mClientSDK, so onCreate must have run
        // first.
        mClientSDK.onStart();
    }

    @Override
    public void onRestart(Activity activity) {
        mClientSDK.onRestart();
    }

    @Override
    public void onResume(Activity activity) {
        mClientSDK.onResume();

    }

    @Override
    public void onPause(Activity activity) {
        mClientSDK.onPause();
    }

    @Override
    public void onStop(Activity activity) {
        mClientSDK.onStop();
    }

    @Override
    public void onDestroy(Activity activity) {
        // The client's own onDestroy runs before resultCallback is unregistered, so callbacks it
        // raises while shutting down can still reach the game.
        mClientSDK.onDestroy();
        mClientSDK.unRegisterCabbageSDKListener();

        Tracking.exitSdk();
    }

    @Override
    public void onNewIntent(Intent intent) {
        mClientSDK.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        mClientSDK.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Must be called before login, register or pay. Most result paths call sdkCallbackToCP
     * directly, and only doRegEvent and doCpPayCallback check it for null.
     */
    public void setZSSDKCallback(ZSSDKCallback callback) {
        sdkCallbackToCP = callback;
    }


    public void doRegEvent(int mode) {
        Log.e("ZS","doRegEvent");
        // Stored in a static field that the response handler reads later, so a second call made
        // before the response arrives changes how the first response is handled.
        regType = mode;

        // Mode 1 only opens the register dialog on the UI thread. Registration then happens when
        // that dialog supplies credentials.
        if (regType == 1) {
            //点击注册
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (accAndPwdDialog == null) {
                        accAndPwdDialog = new AccAndPwdDialog(mContext);
                    }
                    accAndPwdDialog.showDia();
                    accAndPwdDialog.setData();
                }
            });
        } else { /*doRegEvent一个方法两用*/
            //自动注册
                String okhttpUrl = "http://users.example:7070/user/regUser";

                // Modes 0 and 2 both post ZSClientParams.register(), and the handler below
                // branches on regType.
                OkHttpRequest.httpRequest(okhttpUrl, ZSClientParams.register(), new ZSSDKCallback() {

                    @Override
                    public void onResult(String flag, JSONObject result) {
                        switch (flag) {
                            case "HTTP_REQUEST_SUCCESS":
                                try {
                                    int regCode = result.getInt("result");
                                    // A new account sets isNewAcc, which checkIsReduce later uses
                                    // to choose between a register event and a login event.
                                    if (regCode == 0) {
                                        ZSSDKAPP.isNewAcc = true;
                                        Map<String, String> regSucMap = new HashMap<>();
                                        regSucMap.put("REGISTER_SUCCESS", "SUCCESS");
                                        if (sdkCallbackToCP != null) {
                                            sdkCallbackToCP.onResult("REGISTER_SUCCESS", new JSONObject(regSucMap));
                                        }
                                        if (regType == 2) {
                                            if (accAndPwdDialog != null) {
                                                accAndPwdDialog.dismiss();
                                            }
                                            if (isAutoLogin) {
                                                doLoginEvent("0");
                                            }
                                        }
                                    } else {
                                        // isNewAcc is first set to true on failure too, and only
                                        // mode 0 resets it. For example, a returning channel user
                                        // whose openid is already registered fails here, isNewAcc
                                        // becomes false, and checkIsReduce treats the user as an
                                        // existing account.
                                        ZSSDKAPP.isNewAcc = true;
                                        Map<String, String> regFailMap = new HashMap<>();
                                        regFailMap.put("REGISTER_FAIL", result.toString());
                                        if (sdkCallbackToCP != null) {
                                            sdkCallbackToCP.onResult("REGISTER_FAIL", new JSONObject(regFailMap));
                                        }
                                        if (regType == 0) {
                                            ZSSDKAPP.isNewAcc = false;
                                        } else if (regType == 2) {
                                            //注冊帳號已經存在提示
                                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(mContext, "账号已经存在，请重新输入", Toast.LENGTH_SHORT).show();
                                                }
                                            });

                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case " HTTP_REQUEST_FAIL":
                                /*注册请求失败并回调*/
                                ZSSDKAPP.account = null;
                                ZSSDKAPP.password = null;
                                Map<String, String> regFailMap = new HashMap<>();
                                regFailMap.put("REGISTER_FAIL", " HTTP_REQUEST_FAIL");
                                if (sdkCallbackToCP != null) {
                                    sdkCallbackToCP.onResult("REGISTER_FAIL", new JSONObject(regFailMap));
                                }
                                break;
                        }
                        // Runs after the switch for every flag, so a channel user (mode 0)
                        // proceeds to login whether registration succeeded or failed.
                        if (regType == 0) {
                            doLoginEvent("0");
                        }
                    }
                });
        }
    }

    /**
     * True only when a saved "UserLogin" entry has exactly this account. An empty account, a
     * missing context, or unparsable data or list gives false.
     */
    private boolean isContain(String account) {
        boolean isCon = false;
        if (TextUtils.isEmpty(account)) {
            return isCon;
        }
        if (mContext == null) {
            return isCon;
        }
        // The default is a single space, not an empty string, so a missing entry passes the
        // isEmpty check below and reaches the JSON parser.
        Object oAccData = SPUtils.get(mContext, "UserLogin", " ");
        if (oAccData == null) {
            return isCon;
        }
        String accData = String.valueOf(oAccData);
        if (TextUtils.isEmpty(accData)) {
            return isCon;
        }
        UserInfo userInfo = ZSJson.getDataFromJson(accData, UserInfo.class);
        if (userInfo == null) {
            return isCon;
        }
        List<UserInfo.User> accountList = userInfo.getAccountList();
        if (accountList == null) {
            return isCon;
        }
        for (int i = 0; i < accountList.size(); i++) {
            UserInfo.User user = accountList.get(i);
            if (user.getAccount().equals(account)) {
                isCon = true;
            }
        }
        return isCon;
    }


    /***
     * 调用登录接口
     */
    public void doLoginEvent(String mode) {
        Log.e("ZS","doLoginEvent");
        OkHttpRequest.httpRequest("http://users.example:7070/user/login", ZSClientParams.getLoginData(mode), new ZSSDKCallback() {

            @Override
            public void onResult(String flag, final JSONObject result) {
                switch (flag) {
                    case "HTTP_REQUEST_SUCCESS":
                        try {
                            int loginCode = result.getInt("result");
                            if (loginCode == 0) {
                                ZSSDK.isLogin = true;   //用户已经登录
                                result.put("account", ZSSDKAPP.account);
                                result.put("ischange", ZSSDKAPP.isChangeLogin);
                                result.put("password", ZSSDKAPP.password);
                                result.put("type", loginType);
                                if ("1".equals(ZSSDKAPP.isChangeLogin)) {
                                    // Replaces the saved last login with this response.
                                    // writeUserLogin adds to the account list only when isContain
                                    // finds no entry, which keeps one entry per account.
                                    AccSaved.deleData((Activity) mContext);
                                    AccSaved.writeLastLogin((Activity) mContext, result.toString());
                                    if (!isContain(ZSSDKAPP.account)) {
                                        AccSaved.writeUserLogin((Activity) mContext, ZSSDKAPP.account, ZSSDKAPP.password);
                                    }

                                }
                                // 日志中不输出密码
                                JSONObject logData = new JSONObject(result.toString());
                                logData.remove("password");
                                Log.d("ZS", "login_data =" + logData.toString());
                                loginJson = result;
                                // Success is delivered directly on whatever thread runs this HTTP
                                // callback, while the failure below is posted to the UI thread.
                                sdkCallbackToCP.onResult("LOGIN_SUCCESS", result);
                                // Runs after the game has already been told about the login, so
                                // the game's callback does not wait for the isReduce query.
                                checkIsReduce();
                            } else {
                                ZSSDKAPP.account = null;
                                ZSSDKAPP.password = null;
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        sdkCallbackToCP.onResult("LOGIN_FAIL", result);
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case " HTTP_REQUEST_FAIL":
                        ZSSDKAPP.account = null;
                        ZSSDKAPP.password = null;
                        sdkCallbackToCP.onResult("LOGIN_FAIL", result);
                        //登录失败回调
                        break;
                }
            }
        });

    }

    /**
     * Asks the server for the isReduce and isReducePay flags after each successful login. Any
     * exception, including a missing key, is caught and printed, which leaves the previous flag
     * values in place.
     */
    private void checkIsReduce() {
        Log.e("ZS","checkIsReduce");
        OkHttpRequest.httpRequest("http://reports.example/crm/game/isReduce", ZSClientParams.isReduce(), new ZSSDKCallback() {
            @Override
            public void onResult(String flag, JSONObject result) {
                switch (flag) {
                    case "HTTP_REQUEST_SUCCESS":
                        try {
                            int resCode = result.getInt("result");
                            if (resCode == 0) {
                                String isReduce = result.getString("isReduce");
                                if (isReduce.equals("1")) {
                                    ZSSDK.this.isReduce = true;
                                } else {
                                    ZSSDK.this.isReduce = false;
                                }
                                // Read later by the PAY_SUCCESS branch of resultCallback to choose
                                // between saveReduce and ReYunGame.setPayment.
                                ZSSDKAPP.isReducePay = result.getString("isReducePay");

                                Log.e("ZS","Tracking.setLoginSuccessBusiness");
                                // Called whenever the query returns result 0, before either branch
                                // below.
                                Tracking.setLoginSuccessBusiness(ZSSDKAPP.account);
                                // When set, registration and login are sent to saveReduce as type
                                // 2 for new accounts and type 1 for existing ones, and no Tracking
                                // or ReYunGame register or login event is sent.
                                if (ZSSDK.this.isReduce) { //开启屏蔽
                                    if (ZSSDKAPP.isNewAcc) {
                                        ZSSDK.this.saveReduce(2, ZSUtil.getStringDate(), 0);
                                    } else {
                                        ZSSDK.this.saveReduce(1, ZSUtil.getStringDate(), 0);
                                    }

                                } else {
                                    if (ZSSDKAPP.isNewAcc) {
                                        // A new account is reported to the channel client and to
                                        // both tracking classes as a registration.
                                        ZSSDKClient.getInstance().setRegister("mobile", true);

                                            Tracking.setRegisterWithAccountID(ZSSDKAPP.account);
                                            ReYunGame.setRegisterWithAccountID(ZSSDKAPP.account, "unknown", ReYunGame.Gender.UNKNOWN,"unknown", "unknown", "unknown");
                                    } else {

                                        Log.e("ZS","ReYunGame.setLoginWithAccountID");
                                            ReYunGame.setLoginWithAccountID(ZSSDKAPP.account,-1, "unknown", "unknown", ReYunGame.Gender.UNKNOWN,"18");

                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case " HTTP_REQUEST_FAIL":
                        break;
                }
            }
        });
    }

    /***
     * 上报 reduce 记录
     */
    public void saveReduce(int type, String reducetime, int amt) {
        OkHttpRequest.httpRequest("http://reports.example/crm/game/saveReduce", ZSClientParams.saveReduce(type, reducetime, amt), new ZSSDKCallback() {
            @Override
            public void onResult(String flag, JSONObject result) {
                switch (flag) {
                    case "HTTP_REQUEST_SUCCESS":
                        break;
                    case " HTTP_REQUEST_FAIL":
                        break;
                }
            }
        });
    }

    /***
     * 查询帐号列表
     */
    private  void queryAccountList() {
        // The server result only gates the dialog. On result 0 the account list is rebuilt from
        // the local "UserLogin" entry, and the login dialog is shown unless it is already visible.
        OkHttpRequest.httpRequest("http://billing.example/finance/user/accountList", ZSClientParams.queryAccount(), new ZSSDKCallback() {
            @Override
            public void onResult(String flag, JSONObject result) {
                switch (flag) {
                    case "HTTP_REQUEST_SUCCESS":
                        try {
                            int resCode = result.getInt("result");
                            if (resCode == 0) {
                                // Replaced with a fresh list on each successful query, so getData
                                // returns an empty list when nothing is saved locally.
                                data = new ArrayList<>();
                                String llogin = (String) SPUtils.get(mContext, "UserLogin", "");
                                if (!TextUtils.isEmpty(llogin)) {
                                    UserInfo userInfo = ZSJson.getDataFromJson(llogin, UserInfo.class);
                                    if (userInfo != null) {
                                        List<UserInfo.User> accountList = userInfo.getAccountList();
                                        if (accountList != null) {
                                            for (int i = 0; i < accountList.size(); i++) {
                                                UserInfo.User user = accountList.get(i);
                                                data.add(new AccountInfo(user.getAccount(), user.getPassword()));
                                            }
                                        }
                                    }
                                }
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (loginDialog == null) {
                                            loginDialog = new LoginDialog(mContext);
                                        }
                                        if (!loginDialog.isShowing()) {
                                            loginDialog.showDia();
                                        }

                                    }
                                });

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case " HTTP_REQUEST_FAIL":
                        break;
                }
            }
        });
    }


    /**
     * Returns the list from the last successful queryAccountList, or null if none has run yet.
     */
    public List<AccountInfo> getData() {
        Log.d("ccww", "data push");
        return data;
    }


    /***
     * 异构登录
     */
    private void changeLogin() {
        OkHttpRequest.httpRequest("http://billing.example/finance/user/changeLogin", ZSClientParams.changeLogin(), new ZSSDKCallback() {
            @Override
            public void onResult(String flag, final JSONObject result) {
                switch (flag) {
                    case "HTTP_REQUEST_SUCCESS":
                        try {
                            int loginCode = result.getInt("result");
                            if (loginCode == 0) {
                                // Saved globally because logout, logout(forced) and doLoginEvent
                                // branch on this value.
                                ZSSDKAPP.isChangeLogin = result.getString("is_change");
                                if (ZSSDKAPP.isChangeLogin.equals("1")) {
                                    // The emptiness check that follows reads ZSSDKAPP.account and
                                    // password after this call.
                                    AccSaved.getLastLogin((Activity) mContext);
                                    if (!TextUtils.isEmpty(ZSSDKAPP.account) && !TextUtils.isEmpty(ZSSDKAPP.password)) {
                                        Log.e("ZS","login is_change");
                                        ZSSDK.getsInst().doLoginEvent(ZSSDKAPP.loginType);
                                    } else {
                                        if (ZSSDK.isLogin) {
                                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(mContext, "账号已经登录", Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        } else {
                                            queryAccountList();
                                        }
                                    }
                                } else { // 渠道登录
                                    Log.e("ZS","login is_change yyb");
                                    // The channel's answer arrives in resultCallback as
                                    // LOGIN_SUCCESS or LOGIN_FAIL.
                                    mClientSDK.doLogin();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case " HTTP_REQUEST_FAIL":
                        ZSLog.error("liuxiang", "");
                        break;
                }
            }
        });
    }


    /***
     *
     * 查询是否切换支付，切换则走自有支付，否则走渠道支付
     */
    private void queryChangePay(final Bundle bundle) {
        OkHttpRequest.httpRequest("http://billing.example/finance/mpay/isChangePay", ZSClientParams.isChangePay(bundle), new ZSSDKCallback() {
            @Override
            public void onResult(String flag, JSONObject result) {
                switch (flag) {
                    case "HTTP_REQUEST_SUCCESS":
                        try {
                            int resCode = result.getInt("result");
                            if (resCode == 0) {
                                ZSSDKAPP.isChangePay = result.getString("isChangePay");
                                if (ZSSDKAPP.isChangePay.equals("1")) {
                                    //自己支付
                                    Intent intent = new Intent();
                                    OrderReq orderReq = new OrderReq();
                                    // The handler reads the static payBundle, not the bundle
                                    // argument, so it sees whatever the latest pay call stored.
                                    String amount = payBundle.getString("amount");
                                    // The order amount is in hundredths; for example, "12.34"
                                    // becomes 1234.
                                    orderReq.setPayAmt((int) Math.round(Double.valueOf(amount) * 100));
                                    orderReq.setGoodsName(payBundle.getString("goodsName"));
                                    orderReq.setGoodsId(payBundle.getString("goodsId"));
                                    orderReq.setNotifyUrl(payBundle.getString("notifyUrl"));
                                    orderReq.setChannelId(ZSSDKAPP.thirdChannelID);
                                    orderReq.setAppId(ZSSDKAPP.appId);
                                    orderReq.setGame(payBundle.getString("gameName"));
                                    orderReq.setAccount(ZSSDKAPP.account);
                                    // Bundle.getInt returns 0 when the game did not supply
                                    // "report".
                                    orderReq.setReyun_report(payBundle.getInt("report"));

                                    intent.setClass(mContext, PayActivity.class);
                                    // NEW_TASK is set so that the start does not depend on
                                    // mContext being an Activity.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("orderReq", orderReq);
                                    intent.putExtras(bundle);
                                    mContext.startActivity(intent);

                                } else { // 走渠道支付
                                    // The amount is parsed as a float for Tracking.setOrder, while
                                    // the channel receives the original string in payBundle.
                                    float amount = Float.parseFloat(payBundle.getString("amount"));
                                    Log.d("REYUN","amount ="+amount);
                                    payBundle.putString("appId", ZSSDKAPP.appId);
                                    payBundle.putString("user_name",ZSSDKAPP.account);
                                    mClientSDK.doPay(payBundle);
                                    Tracking.setOrder(payBundle.getString("game_trade_no"), "CNY", amount);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case " HTTP_REQUEST_FAIL":
                        break;
                }
            }
        });
    }

    /***
     * 是否显示日志
     *
     * @param isShowLog
     */
    public void isShowLog(boolean isShowLog) {

        // Sets the shared flag in ZSConf.
        ZSConf.showLog = isShowLog;
    }

    /***
     * 检查登录状态
     * @return
     */
    public boolean checkLoginState() {

        // Reflects the static isLogin, which only a result-0 login response sets to true.
        return isLogin;
    }

    /***
     * 显示登录框
     */
    public void showLoginDialog() {
        // The dialog is created on the calling thread if missing, but shown on the UI thread of
        // mContext.
        if (loginDialog == null) {
            loginDialog = new LoginDialog(mContext);
        }
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                loginDialog.showDia();
            }
        });
    }

    public JSONObject getLoginData(){

        // Null until doLoginEvent succeeds. It still holds the last response after logout, since
        // neither logout method clears it.
        return loginJson;
    }


}
