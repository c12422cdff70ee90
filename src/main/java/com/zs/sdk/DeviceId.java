/*
 * Returns the Android ID, or the hash-based ID from MyUtil.getUDID when the device gives an empty
 * one, so the result is never empty.
 */
package com.zs.sdk;

import android.content.Context;
import android.text.TextUtils;

import work.zs.mid.sdk.util.ZSUtil;

public class DeviceId {

    /**
     * ANDROID_ID，设备未提供时用由硬件信息生成的 ID
     */
    public static String getDeviceId(Context context) {
        String androidId = ZSUtil.getAndroidID(context);
        return TextUtils.isEmpty(androidId) ? MyUtil.getUDID() : androidId;
    }
}
