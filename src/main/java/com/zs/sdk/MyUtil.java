/*
 * Thin wrappers over ZSUtil: checkNet treats an empty network kind as offline, and getUDID returns
 * the 32-character hash ID built from device build values.
 */
package com.zs.sdk;

import android.content.Context;
import android.text.TextUtils;

import work.zs.mid.sdk.util.ZSUtil;

public class MyUtil {

    /**
     * 是否有已连接的网络
     */
    public static boolean checkNet(Context context) {
        return !TextUtils.isEmpty(ZSUtil.isWifiOrMobile(context));
    }

    /**
     * 本设备的稳定 ID
     */
    public static String getUDID() {
        return ZSUtil.getUniquePsuedoID();
    }
}
