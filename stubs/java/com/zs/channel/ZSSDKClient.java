// Stand-in for the channel platform's client (sign-in, billing and Toutiao reporting of the channel); answers are posted to the main looper.
package com.zs.channel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import work.zs.sdk.base.ZSSDKListener;

/**
 * Reports and lifecycle calls are logged with tag "ZSSDKClient" as "<method>: <values>". Billing
 * answers PAY_FAIL unless a test has called setPaySucceeds(true).
 */
public class ZSSDKClient {
    private static final String TAG = "ZSSDKClient";
    private static ZSSDKClient sInstance;

    private Activity mActivity;
    private ZSSDKListener mListener;
    private boolean mPaySucceeds;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized ZSSDKClient getInstance() {
        if (sInstance == null) {
            sInstance = new ZSSDKClient();
        }
        return sInstance;
    }

    private static void log(String method, Object... values) {
        Log.i(TAG, method + ": " + TextUtils.join(", ", values));
    }

    private void answer(final String flag, final Bundle data) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onCallBack(flag, data);
                }
            }
        });
    }

    /** Test hook: whether the next channel payments succeed (false until set). */
    public void setPaySucceeds(boolean paySucceeds) {
        mPaySucceeds = paySucceeds;
    }

    public void init(Activity activity) {
        mActivity = activity;
        log("init", activity.getClass().getName());
    }

    public void setZSSDKListener(ZSSDKListener listener) {
        mListener = listener;
    }

    public void unRegisterCabbageSDKListener() {
        mListener = null;
    }

    /** LOGIN_SUCCESS with "openid" (this device's ANDROID_ID, else a hash of its build) and "extend_1" "mobile". */
    public void doLogin() {
        // No sign-in screen is shown: the answer comes straight from the device, so one device
        // always gets the same openid and no LOGIN_FAIL is ever sent.
        String openId = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (openId == null || openId.length() < 6) {
            String build = Build.BRAND + "/" + Build.MODEL + "/" + Build.DEVICE + "/" + Build.FINGERPRINT;
            openId = String.format("dev%08x", build.hashCode());
        }
        Bundle data = new Bundle();
        data.putString("openid", openId);
        data.putString("extend_1", "mobile");
        answer("LOGIN_SUCCESS", data);
    }

    /** PAY_SUCCESS ("transNo", "game_trade_no") when set to pay, else PAY_FAIL ("result" "1", "transNo"). */
    public void doPay(Bundle bundle) {
        // No payment screen is shown; the answer depends only on setPaySucceeds, never on the
        // amount or any other bundle field.
        String tradeNo = bundle.getString("game_trade_no");
        Bundle data = new Bundle();
        data.putString("transNo", tradeNo);
        if (mPaySucceeds) {
            data.putString("game_trade_no", tradeNo);
            answer("PAY_SUCCESS", data);
        } else {
            data.putString("result", "1");
            answer("PAY_FAIL", data);
        }
    }

    public void doLogout() {
        answer("LOGOUT_SUCCESS", new Bundle());
    }

    /**
     * forced is ignored, so both logouts answer alike.
     */
    public void doLogout(boolean forced) {
        answer("LOGOUT_SUCCESS", new Bundle());
    }

    public void doExitApp() {
        Bundle data = new Bundle();
        data.putString("exit_existed", "1");
        answer("EXIT_SUCCESS", data);
    }

    /**
     * The bitmap is ignored and nothing is captured.
     */
    public void startCpaturer(Bitmap bitmap) {
        answer("START_CAPTURER", new Bundle());
    }

    /** Logs the bundle as "key=value" pairs sorted by key. */
    public void doSubmitACHV(Bundle achievement) {
        List<String> pairs = new ArrayList<>();
        for (String key : new TreeSet<>(achievement.keySet())) {
            pairs.add(key + "=" + achievement.getString(key));
        }
        log("doSubmitACHV", pairs.toArray());
    }

    public void setRegister(String type, boolean success) {
        log("setRegister", type, success);
    }

    /**
     * Only logged; nothing reaches Toutiao.
     */
    public void setPurchase(String type, String name, String id, int count, String channel,
                            String currency, boolean success, int amount) {
        log("setPurchase", type, name, id, count, channel, currency, success, amount);
    }

    public void onStart() {
        log("onStart");
    }

    public void onRestart() {
        log("onRestart");
    }

    public void onResume() {
        log("onResume");
    }

    public void onPause() {
        log("onPause");
    }

    public void onStop() {
        log("onStop");
    }

    public void onDestroy() {
        log("onDestroy");
    }

    public void onNewIntent(Intent intent) {
        log("onNewIntent", intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult", requestCode, resultCode, data);
    }
}
