// Stand-in for the ReYun game analytics SDK: each report is logged (tag "ReYunGame", "<method>: <values>").
package com.reyun.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class ReYunGame {
    public enum Gender {
        UNKNOWN
    }

    /**
     * Reports are only logged; the real SDK sends them to ReYun's analytics service.
     */
    private static void log(String method, Object... values) {
        Log.i("ReYunGame", method + ": " + TextUtils.join(", ", values));
    }

    public static void initWithKeyAndChannelId(Context context, String appId, String channelId) {
        log("initWithKeyAndChannelId", appId, channelId);
    }

    public static void setPayment(String orderId, String payType, String currency, int amount,
                                  float virtualAmount, String virtualName, int count, int level) {
        log("setPayment", orderId, payType, currency, amount, virtualAmount, virtualName, count, level);
    }

    public static void setRegisterWithAccountID(String accountId, String accountType, Gender gender,
                                                String age, String server, String role) {
        log("setRegisterWithAccountID", accountId, accountType, gender, age, server, role);
    }

    public static void setLoginWithAccountID(String accountId, int level, String server, String role,
                                             Gender gender, String age) {
        log("setLoginWithAccountID", accountId, level, server, role, gender, age);
    }
}
