// Stand-in for the ReYun Tracking analytics SDK: each report is logged (tag "Tracking", "<method>: <values>").
package com.reyun.tracking.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class Tracking {
    private static void log(String method, Object... values) {
        Log.i("Tracking", method + ": " + TextUtils.join(", ", values));
    }

    /**
     * The real SDK sets itself up here; this one keeps nothing, so the context is ignored.
     */
    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        log("initWithKeyAndChannelId", appKey, channelId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        log("setLoginSuccessBusiness", accountId);
    }

    public static void setRegisterWithAccountID(String accountId) {
        log("setRegisterWithAccountID", accountId);
    }

    public static void setOrder(String orderId, String currency, float amount) {
        log("setOrder", orderId, currency, amount);
    }

    public static void exitSdk() {
        log("exitSdk");
    }
}
