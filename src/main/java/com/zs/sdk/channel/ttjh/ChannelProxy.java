/*
 * Logs in through the ZSSDK account service, keyed on a device id. login() first registers that id
 * with a fixed password. The callback set by initInActivity then logs in after either register
 * result, and after either login result it posts the id and install channel to the JS runtime as
 * loginSuccess. initInApplication and initInActivity must both run before login(), since the final
 * report and the callback chain rely on them.
 */
package com.zs.sdk.channel.ttjh;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.zs.sdk.GameToast;
import com.zs.sdk.JSRunTimeProxy;
import com.zs.sdk.MyUtil;
import com.zs.sdk.channel.IChannelProxy;

import org.json.JSONObject;

import work.zs.mid.sdk.ZSSDK;
import work.zs.mid.sdk.callback.ZSSDKCallback;

public class ChannelProxy extends IChannelProxy {

    /**
     * The same value goes to both register and login, so the login that follows a register for an
     * existing account uses matching credentials.
     */
    private static final String PASSWORD = "123456";
    private Application application;

    public void initInApplication(Application application) {
        this.application = application;
    }

    public void initInActivity(final Activity context) {
        // Replaces any callback the SDK held earlier; a flag other than the four below does
        // nothing.
        ZSSDK.getsInst().setZSSDKCallback(new ZSSDKCallback() {
            @Override
            public void onResult(String flag, JSONObject object) {
                if (flag == "REGISTER_FAIL") {
                    // 注册失败，登陆一把
                    Log.e("wm", "REGISTER_FAIL:" + (object != null ? object.toString() : ""));
                    tryLogin();
                } else if (flag == "REGISTER_SUCCESS") {
                    Log.e("wm", "REGISTER_SUCCESS:" + (object != null ? object.toString() : ""));
                    tryLogin();
                } else if (flag == "LOGIN_SUCCESS") {
                    Log.e("wm", "LOGIN_SUCCESS:" + (object != null ? object.toString() : ""));
                    loginGame();
                } else if (flag == "LOGIN_FAIL") {
                    // On login failure the SDK's response is also shown to the player, as empty
                    // text when it is null.
                    GameToast.show(application, object != null ? object.toString() : "");
                    Log.e("wm", "LOGIN_FAIL:" + (object != null ? object.toString() : ""));
                    loginGame();
                }
            }
        });
    }

    public void login() {
        tryRegister();
    }

    private void tryRegister() {
        Bundle bundle = new Bundle();
        bundle.putString("account", getUserIdentity());
        bundle.putString("password", PASSWORD);
        bundle.putString("isautologin", "0");
        ZSSDK.getsInst().register(bundle);
    }

    private void tryLogin() {
        Bundle bundle = new Bundle();
        bundle.putString("account", getUserIdentity());
        bundle.putString("password", PASSWORD);
        ZSSDK.getsInst().login(bundle);
    }

    private void loginGame() {
        try {
            LoginInfo loginInfo = new LoginInfo();
            loginInfo.identityId = getUserIdentity();
            ApplicationInfo appInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            loginInfo.channel = appInfo.metaData.getString("InstallChannel");
            String jsonString = JSON.toJSONString(loginInfo);
            Log.i("wm", "login: " + jsonString);
            JSRunTimeProxy.postMsg("loginSuccess", jsonString);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the UDID's first 30 characters, so a 40-character id keeps characters 0 to 29 and
     * shorter ids pass through unchanged.
     */
    private String getUserIdentity() {
        String udid = MyUtil.getUDID();
        if (udid.length() > 30) {
            udid = udid.substring(0, 30);
        }
        return udid;
    }

}
