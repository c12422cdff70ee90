// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): entry point, keeps the config and one ad manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {
    private static TTAdManager sManager;

    public static void init(Context context, TTAdConfig config) {
        Log.i("TTAdSdk", "init: " + config.getAppId() + ", " + config.getAppName());
        sManager = new TTAdManager();
    }

    /** Null until init has been called. */
    public static TTAdManager getAdManager() {
        return sManager;
    }
}
