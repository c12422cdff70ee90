/*
 * Copies manifest meta-data into the static ZSSDKAPP fields at process start, so later code can
 * read the app settings without a Context.
 */
package work.zs.mid.sdk.proxy;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import work.zs.sdk.base.ZSSDKAPP;

/**
 * 读取 manifest meta-data 中的中间件配置
 */
public class ZSApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ZSSDKAPP.packageName = getPackageName();
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // Null when the manifest declares no meta-data; the next line then throws, and every
            // key below stays unset.
            Bundle metaData = ai.metaData;
            // A missing key gives null; a purely numeric value is stored as a number and also
            // reads as null here.
            ZSSDKAPP.appId = metaData.getString("ZS_APP_ID");
            ZSSDKAPP.appKey = metaData.getString("ZS_APP_KEY");
            ZSSDKAPP.thirdChannelID = metaData.getString("ZS_CHANNEL_ID");
            ZSSDKAPP.reYunAppid = metaData.getString("REYUN_APP_ID");
            ZSSDKAPP.reYunAppkey = metaData.getString("REYUN_APP_KEY");
        } catch (Exception e) {
            Log.e("ZSApplication", "read meta-data: " + e.toString());
        }
    }
}
