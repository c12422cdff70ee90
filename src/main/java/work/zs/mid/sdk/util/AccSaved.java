/*
 * Persists logins in SPUtils storage: writeUserLogin appends to a JSON account list,
 * writeLastLogin and deleData set or clear the last-login record, and getLastLogin loads that
 * record into ZSSDKAPP.
 */
package work.zs.mid.sdk.util;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

import java.util.ArrayList;

import work.zs.mid.sdk.bean.user.UserInfo;
import work.zs.sdk.base.ZSSDKAPP;

/**
 * 本机账号存储：账号列表与最近一次登录
 */
public class AccSaved {

    private static final String USER_LOGIN = "UserLogin";
    private static final String LAST_LOGIN = "LastLogin";

    public static void writeUserLogin(Activity activity, String account, String password) {
        // Empty or unparsable stored text yields null, so a fresh UserInfo is started instead of
        // failing.
        UserInfo userInfo = ZSJson.getDataFromJson((String) SPUtils.get(activity, USER_LOGIN, ""), UserInfo.class);
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        if (userInfo.getAccountList() == null) {
            userInfo.setAccountList(new ArrayList<UserInfo.User>());
        }
        UserInfo.User user = new UserInfo.User();
        user.setAccount(account);
        user.setPassword(password);
        // Appends without checking, so saving the same account twice keeps two entries.
        userInfo.getAccountList().add(user);
        SPUtils.put(activity, USER_LOGIN, JSON.toJSONString(userInfo));
    }

    public static void writeLastLogin(Activity activity, String json) {
        SPUtils.put(activity, LAST_LOGIN, json);
    }

    /**
     * 以最近一次登录设置当前账号，没有则清空
     */
    public static void getLastLogin(Activity activity) {
        String lastLogin = (String) SPUtils.get(activity, LAST_LOGIN, "");
        try {
            // An empty record parses as {}, so after deleData this sets account and password to
            // null and loginType to "0".
            JSONObject json = new JSONObject(TextUtils.isEmpty(lastLogin) ? "{}" : lastLogin);
            ZSSDKAPP.account = json.optString("account", null);
            ZSSDKAPP.password = json.optString("password", null);
            ZSSDKAPP.loginType = json.optString("type", "0");
        } catch (Exception e) {
            ZSLog.error("AccSaved", "last login: " + e);
        }
    }

    public static void deleData(Activity activity) {
        SPUtils.put(activity, LAST_LOGIN, "");
    }
}
