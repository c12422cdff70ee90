/*
 * Defines the ad operations the game bridge calls and keeps one shared instance, registered by
 * whichever subclass constructor ran last.
 */
package com.zs.sdk.ad;

import android.app.Activity;
import android.app.Application;

public abstract class IAdProxy {

    private static IAdProxy sInstance = null;

    public static IAdProxy Instance(){
        // Null until some subclass is constructed; GameSdkProxy dereferences the result without a
        // check.
        return sInstance;
    }

    /**
     * Each construction replaces the shared instance, so a second subclass object takes over all
     * later calls.
     */
    public IAdProxy(){
        sInstance = this;
    }

    public abstract void initInActivity(Activity activity);

    public abstract void initInApplication(Application application);

    /**
     * show banner ad
     * */
    public abstract void showBanner();

    /**
     * hide banner ad
     * */
    public abstract void hideBanner();

    public abstract boolean isBannerLoading();

    /**
     * play reward video ad
     * */
    public abstract void playVideo();

    public abstract boolean isVideoValid();

    public abstract void loadFullScreenAD();
    /**
     * show full screen ad
     * */
    public abstract void showFullScreenAD();

    public abstract boolean isFullScreenADValid();
}
