/*
 * Bridges game-side calls to native services through static methods, and reports activity pause
 * and resume to the script runtime as onPause and onResume messages. onInitEngine must run first:
 * it stores the activity that the screen, vibration and network helpers read, and passes it to the
 * ad singleton for setup. Ad and login actions are posted to the main-thread handler and return at
 * once, while the boolean ad queries read the ad singleton's flags directly on the calling thread.
 */
package com.zs.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.DisplayMetrics;

import com.zs.sdk.ad.IAdProxy;
import com.zs.sdk.channel.IChannelProxy;

public class GameSdkProxy {
    /**
     * Bound to the main looper, so runnables posted here run on the UI thread whatever thread
     * called the proxy method.
     */
    public static Handler sMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until onInitEngine runs; screenWidth, screenHeight, statusBarHeight and Vibrate
     * dereference it and throw NullPointerException if called earlier.
     */
    public static Activity sActivity = null;

    public static void onPause() {
        JSRunTimeProxy.postMsg("onPause", "onPause");
    }

    public static void onResume() {
        JSRunTimeProxy.postMsg("onResume", "onResume");
    }

    public static void onInitEngine(Activity activity) {
        sActivity = activity;
        IAdProxy.Instance().initInActivity(activity);
    }

    public static void login() {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                IChannelProxy.Instance().login();
            }
        });
    }

    public static void showBanner() {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                IAdProxy.Instance().showBanner();
            }
        });
    }

    public static void hideBanner() {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                IAdProxy.Instance().hideBanner();
            }
        });
    }

    /**
     * Reads the flag synchronously with no main-thread hop, so the result can trail a show or hide
     * still queued on the handler.
     */
    public static boolean isBannerLoading(){
        return IAdProxy.Instance().isBannerLoading();
    }

    public static void playVideo() {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                IAdProxy.Instance().playVideo();
            }
        });
    }

    public static boolean isVideoValid(){
        return IAdProxy.Instance().isVideoValid();
    }

    public static void loadFullScreenAD() {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                IAdProxy.Instance().loadFullScreenAD();
            }
        });
    }

    public static void showFullScreenAD(){
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                IAdProxy.Instance().showFullScreenAD();
            }
        });
    }

    public static boolean isFullScreenADValid(){
        return IAdProxy.Instance().isFullScreenADValid();
    }

    public static int screenWidth(){
        return sActivity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int screenHeight(){
        return sActivity.getResources().getDisplayMetrics().heightPixels;
    }

    public static int statusBarHeight(){
        DisplayMetrics      metrics = sActivity.getResources().getDisplayMetrics();
        // A fixed 25dp converted to pixels and rounded up, not a measured height; for example
        // density 2.75 gives ceil(68.75) = 69.
        return (int)Math.ceil(25 * metrics.density);
    }

    public static void Vibrate(int millisecond) {
        Vibrator vibrator = (Vibrator) sActivity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(millisecond);
    }

    public static boolean IsNetValid(){
        return MyUtil.checkNet(sActivity);
    }
}
