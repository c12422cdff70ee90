/*
 * Implements the ad operations on the imported ad SDK for banner, rewarded video and full-screen
 * video ads. initInApplication reads ad ids from manifest metadata, starts the SDK and sets
 * mInitialized; initInActivity must follow, builds the banner container and starts one load of
 * each kind. Each kind keeps a loading flag, at most one loaded ad and a validity flag; a show
 * request either uses the loaded ad or waits for a load to finish. Closed video ads are dropped
 * and reloaded, and outcomes reach the script through JSRunTimeProxy messages.
 */
package com.zs.sdk.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.zs.sdk.JSRunTimeProxy;
import com.zs.sdk.MyUtil;

import java.util.List;

public class TTAdProxy extends IAdProxy {
    private static String TAG = "TTAdProxy";

    /**
     * Set only after TTAdSdk.init succeeds in initInApplication; getTTAdManager refuses to hand
     * out the manager while it is false.
     */
    private boolean mInitialized;
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    private boolean  mIsBannerLoading = false;
    private View mBannerAd = null;
    /**
     * Starts true before any load, becomes false on a load or playback error and true again when a
     * load succeeds; isVideoValid returns it.
     */
    private boolean mIsRewardVideoValid = true;
    /**
     * Set by onRewardVerify during a show and read in onAdClose to choose between the
     * videoCompleted and videoInterrupt messages.
     */
    private boolean mIsRewardVideoCompleted = false;
    private boolean mIsRewardVideoLoading = false;
    /**
     * Cleared only when a shown ad closes, so a play request made before a load error stays
     * pending through later loads.
     */
    private boolean mIsAutoPlayRewardVideo = false;
    private TTRewardVideoAd mRewardVideoAd = null;

    private boolean mIsFullScreenAdValid = true;
    private boolean mIsFullScreenAdLoading = false;
    /**
     * Set when showFullScreenAD finds no loaded ad; the next successful load then shows it, and
     * onAdClose clears it.
     */
    private boolean mIsAutoShowFullScreenAd = false;
    private TTFullScreenVideoAd mFullScreenVideoAd = null;

    private TTAdNative mTTAdNative = null;

    private Activity    mAdActivity = null;
    /**
     * Added at the bottom of the activity; its visibility, not the presence of an ad view, records
     * whether the game wants the banner shown.
     */
    private FrameLayout mBannerLayout = null;

    /**
     * Filled from manifest metadata in initInApplication and left empty if that setup fails before
     * reaching them.
     */
    private String mBannerAdId = "";
    private String mFullScreenAdId = "";
    private String mRewardVideoAdId = "";

    /**
     * Throws instead of returning when initInApplication has not completed, so initInActivity
     * fails at once after a failed SDK setup.
     */
    private TTAdManager getTTAdManager() {
        if(!mInitialized){
            throw new RuntimeException("TTAdSdk is not initSdk, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    @Override
    public void initInApplication(Application application){
        try {
            ApplicationInfo ai = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            // Ids are read as integer metadata and turned into strings; Bundle.getInt returns 0
            // for a missing key, so an absent id becomes "0" rather than an error.
            String appId = String.valueOf(ai.metaData.getInt("ad.appId"));
            String appName = ai.metaData.getString("ad.appName");

            TTAdSdk.init(application,
                    new TTAdConfig.Builder()
                            .appId(appId)
                            .appName(appName)
                            .build());
            mBannerAdId = String.valueOf(ai.metaData.getInt("ad.bannerAdId"));
            mFullScreenAdId = String.valueOf(ai.metaData.getInt("ad.fullscreenAdId"));
            mRewardVideoAdId = String.valueOf(ai.metaData.getInt("ad.rewardVideoAdId"));
            mInitialized = true;
            getTTAdManager().requestPermissionIfNecessary(application);
        } catch (Exception e) {
            Log.e(TAG, "initSdk: " + e.toString());
        }
    }

    @Override
    public void initInActivity(Activity activity) {
        mAdActivity = activity;
        // Throws RuntimeException if initInApplication did not complete; every load method returns
        // early while this loader is null.
        mTTAdNative = getTTAdManager().createAdNative(mAdActivity);

        //Banner roll ad
        mBannerLayout = new FrameLayout(mAdActivity);
        // Full-width strip pinned bottom-centre over the existing content; it starts GONE so
        // nothing shows until showBanner.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mAdActivity.addContentView(mBannerLayout, layoutParams);
        mBannerLayout.setVisibility(FrameLayout.GONE);
        loadBanner();
        loadRewardVideo();
        loadFullScreenAD();
    }

    @Override
    public void showBanner() {
        Log.e(TAG, "showBanner: " );
        // Makes the container visible even with no ad yet; onRenderSuccess checks that visibility
        // and calls showBanner again once a view exists.
        if(mBannerLayout != null) {
            mBannerLayout.setVisibility(View.VISIBLE);
        }
        // A non-null mBannerAd implies initInActivity already created mBannerLayout; removing
        // children first keeps one ad view when showBanner runs repeatedly.
        if (mBannerAd != null) {
            mBannerLayout.removeAllViews();
            mBannerLayout.addView(mBannerAd);
        }
    }

    @Override
    public void hideBanner() {
        if(mBannerLayout != null) {
            mBannerLayout.setVisibility(View.GONE);
        }
        // Reloads only when no banner view is held and none is loading, so a rendered banner is
        // reused across hide and show and this mostly retries after a failure.
        loadBanner();
    }

    private void loadBanner(){
        // One banner at a time: returns while a view is held or a request is running.
        if(mTTAdNative == null || mBannerAd != null || mIsBannerLoading){
            return;
        }
        WindowManager wm = (WindowManager) mAdActivity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        float density = dm.density;

        // Pixels converted to density-independent units for the express view size; for example
        // 1080 px at density 3.0 gives 360, so the slot asks for 360 by 120.
        int screenWidth = (int)(width / density);

        Log.e("wm", "initBannerAD: " + mBannerAdId );
        //create Banner AD Slot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mBannerAdId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(600, 260)
                .setExpressViewAcceptedSize(screenWidth,120)
                .build();
        // Set before the request so calls made during the load return at the guard above.
        mIsBannerLoading = true;
        //Load Banner AD
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.e(TAG, "onError: " + i + ", " + s);
                mBannerLayout.removeAllViews();
                mIsBannerLoading = false;
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                Log.e(TAG, "onBannerAdLoad");
                if (list == null || list.size() == 0) {
                    mIsBannerLoading = false;
                    return;
                }
                if(mIsBannerLoading == false){
                    mBannerLayout.removeAllViews();
                    return;
                }
                // Cleared once a list arrives, before rendering, so isBannerLoading reports false
                // while the view is still rendering.
                mIsBannerLoading = false;
                TTNativeExpressAd ad = list.get(0);
                if (ad == null) {
                    Log.e(TAG, "onError: ad is null");
                    return;
                }
                ad.setSlideIntervalTime(30 * 1000);
                ad.render();
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        Log.d(TAG, "广告被点击");
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        Log.d(TAG, "广告展示");
                    }

                    // A render failure leaves mBannerAd null, and since the loading flag is
                    // already false, the next hideBanner starts a new load.
                    @Override
                    public void onRenderFail(View view, String s, int i) {
                    }

                    @Override
                    public void onRenderSuccess(View view, float v, float v1) {
                        // The rendered view becomes the cached banner; if the container is already
                        // visible, showBanner is posted to attach it.
                        mBannerAd = view;
                        if(mBannerLayout.getVisibility() == View.VISIBLE){
                            mMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showBanner();
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean isBannerLoading() {
        return mIsBannerLoading;
    }

    @Override
    public void playVideo() {
        if(mTTAdNative == null){
            return;
        }
        // Remembered here, and a load is started if none runs; onRewardVideoAdLoad calls
        // playVideo again once an ad arrives.
        if(mRewardVideoAd == null){
            mIsAutoPlayRewardVideo = true;
            loadRewardVideo();
            return;
        }
        // Reset for each show so a reward verified in an earlier show cannot mark this one
        // completed.
        mIsRewardVideoCompleted = false;
        mRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                Log.e(TAG, "rewardVideoAd show");
            }

            @Override
            public void onAdVideoBarClick() {
                Log.e(TAG, "rewardVideoAd bar click");
            }

            @Override
            public void onAdClose() {
                // Cleared so the load started next only caches its ad instead of playing it.
                mIsAutoPlayRewardVideo = false;
                // a shown ad cannot be reused, so drop it before loading the next one
                mRewardVideoAd = null;
                loadRewardVideo();
                // Completion means onRewardVerify fired during this show; any close without it is
                // reported as videoInterrupt.
                if(mIsRewardVideoCompleted) {
                    Log.e(TAG, "rewardVideoAd videoCompleted");
                    JSRunTimeProxy.postMsg("videoCompleted", "videoCompleted");
                }else{
                    Log.e(TAG, "rewardVideoAd videoInterrupt");
                    JSRunTimeProxy.postMsg("videoInterrupt", "videoInterrupt");
                }
            }

            @Override
            public void onVideoComplete() {
                Log.e(TAG, "rewardVideoAd complete");
            }

            @Override
            public void onVideoError() {
                Log.e(TAG, "rewardVideoAd error");
                JSRunTimeProxy.postMsg("videoError", "rewardVideoAd error");
                mIsRewardVideoValid = false;
            }

            @Override
            public void onRewardVerify(boolean b, int i, String s) {
                String msg = "rewardVideoAd reward verify:" + b + " amount:" + i + " name:" + s;
                Log.e(TAG, msg);
                // Marks completion for any verify callback; the boolean b is only logged, not
                // checked.
                mIsRewardVideoCompleted = true;
            }

            @Override
            public void onSkippedVideo() {

            }
        });
        mRewardVideoAd.showRewardVideoAd(mAdActivity);
    }

    private void loadRewardVideo(){
        // One load at a time, and none while an unused ad is held; the held ad is cleared only in
        // onAdClose or onError.
        if(mTTAdNative == null || mIsRewardVideoLoading){
            return;
        }
        if(mRewardVideoAd != null) {
            return;
        }
        mIsRewardVideoLoading = true;
        AdSlot adSlot = new AdSlot.Builder()
                //广告位ID
                .setCodeId(mRewardVideoAdId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币")
                .setRewardAmount(3)
                .setUserID(MyUtil.getUDID())
                .setMediaExtra("media_extra")
                .setOrientation(TTAdConstant.VERTICAL)
                .build();
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "rewardVideoAd video error: " + message);
                mIsRewardVideoValid = false;
                // The pending auto-play request survives this error, so the ad from the next
                // successful load plays as soon as it arrives.
                mIsRewardVideoLoading = false;
                mRewardVideoAd = null;
                JSRunTimeProxy.postMsg("videoError", message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.e(TAG, "rewardVideoAd video loaded");
                mIsRewardVideoLoading = false;
                mIsRewardVideoValid = true;
                mRewardVideoAd = ad;

                if(mIsAutoPlayRewardVideo) {
                    // Posted rather than called directly, so playVideo runs on the main thread
                    // after this callback returns.
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            playVideo();
                        }
                    });
                }
            }

            @Override
            public void onRewardVideoCached() {
                Log.e(TAG, "rewardVideoAd video cached");
            }
        });
    }

    @Override
    public boolean isVideoValid() {
        return mIsRewardVideoValid;
    }

    @Override
    public void loadFullScreenAD() {
        // With no loader or a load already running, no new request is made, but a held ad is still
        // announced.
        if(mTTAdNative == null || mIsFullScreenAdLoading){
            if(mFullScreenVideoAd != null) {
                JSRunTimeProxy.postMsg("fullScreenAdLoaded", "");
            }
            return;
        }
        // With an ad ready, every call sends fullScreenAdLoaded again at once instead of loading.
        if(mFullScreenVideoAd != null) {
            JSRunTimeProxy.postMsg("fullScreenAdLoaded", "");
            return;
        }
        mIsFullScreenAdLoading = true;
        AdSlot adSlot = new AdSlot.Builder()
                //广告位ID
                .setCodeId(mFullScreenAdId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "showFullScreenAd onError");
                JSRunTimeProxy.postMsg("fullScreenAdError", message);
                // mIsAutoShowFullScreenAd is kept, so a pending show request is served by the next
                // successful load.
                mIsFullScreenAdValid = false;
                mIsFullScreenAdLoading = false;
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Log.e(TAG, "fullVideoAd video loaded");
                JSRunTimeProxy.postMsg("fullScreenAdLoaded", "");
                mIsFullScreenAdLoading = false;
                mIsFullScreenAdValid = true;
                mFullScreenVideoAd = ad;
                if(mIsAutoShowFullScreenAd) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showFullScreenAD();
                        }
                    });
                }
            }

            @Override
            public void onFullScreenVideoCached() {
                Log.e(TAG, "fullVideoAd video cached");
            }
        });
    }

    @Override
    public void showFullScreenAD() {
        if(mTTAdNative == null){
            return;
        }
        // Unlike playVideo, no load starts here; the show waits for a load already running or a
        // later one, such as the reload after a close.
        if(mFullScreenVideoAd == null){
            mIsAutoShowFullScreenAd = true;
            return;
        }
        mFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                Log.e(TAG, "fullVideoAd show");
            }

            @Override
            public void onAdVideoBarClick() {
                Log.e(TAG, "fullVideoAd bar click");
            }

            @Override
            public void onAdClose() {
                Log.e(TAG, "fullVideoAd bar close");
                // a shown ad cannot be reused, so drop it before loading the next one
                mIsAutoShowFullScreenAd = false;
                mFullScreenVideoAd = null;
                // The next load starts before the script hears fullScreenAdClosed, so a fresh ad
                // may already be on its way when the game reacts.
                loadFullScreenAD();
                JSRunTimeProxy.postMsg("fullScreenAdClosed", "");
            }

            @Override
            public void onVideoComplete() {
                Log.e(TAG, "fullVideoAd bar complete");
            }

            @Override
            public void onSkippedVideo() {
                Log.e(TAG, "fullVideoAd bar skipped");
            }
        });

        mFullScreenVideoAd.showFullScreenVideoAd(mAdActivity);
    }

    @Override
    public boolean isFullScreenADValid() {
        return mIsFullScreenAdValid;
    }
}
