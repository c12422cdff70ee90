/*
 * Drives GameSdkProxy's banner, reward video and full-screen ad calls from a started ttjh game,
 * and checks the onNativeMessage strings sent to the game's JS, the banner view and the log.
 * goOffline replaces the connectivity manager's active network with a disconnected one and returns
 * the previous network, so the ad loads the game starts at launch fail with a "no network" error.
 * The two offline tests then restore that network and check that a later play or show still loads
 * the ad and completes it. The last test deletes an ad id from the package's meta-data and builds
 * a fresh TTAdProxy, which then reports an empty code id.
 */
package com.zs.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.zs.sdk.GameSdkProxy;
import com.zs.sdk.ad.TTAdProxy;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Banner, reward video and full-screen ads, as the game's JS calls them. */
public class AdTest extends GameTest {

    /**
     * JS receives this once per finished full-screen ad load; the load test counts it.
     */
    private final String loaded = "onNativeMessage('fullScreenAdLoaded','')";

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** Takes the device off the network and gives back the network it had. */
    private android.net.NetworkInfo goOffline() {
        android.net.NetworkInfo online = connectivity().getActiveNetworkInfo();
        // Arguments are detailed state null, type Wi-Fi, subtype 0, available true and state
        // DISCONNECTED: a network is present but none is connected.
        shadowOf(connectivity()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.DISCONNECTED));
        return online;
    }

    @Test
    public void bannerShowsTheLoadedAdAndHides() throws Exception {
        Activity activity = startGame();
        GameSdkProxy.showBanner();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner container is taken as the last child of the content view, so showBanner must
        // have appended it there.
        ViewGroup banner = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        // The container gets its single ad view once the banner has loaded.
        Play.await(() -> banner.getChildCount() == 1);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertFalse(GameSdkProxy.isBannerLoading());
        GameSdkProxy.hideBanner();
        Play.settle();
        // Hiding leaves the container in place and sets it GONE.
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void rewardVideoPlaysToTheReward() throws Exception {
        startGame();
        GameSdkProxy.playVideo();
        Play.await(() -> Play.received("onNativeMessage('videoCompleted','videoCompleted')"));
        // The reward callback logs the verification together with the reward amount 3 and name 金币.
        assertTrue(logged("TTAdProxy", "rewardVideoAd reward verify:true amount:3 name:金币"));
        assertTrue(GameSdkProxy.isVideoValid());
    }

    @Test
    public void fullScreenAdLoadsShowsAndCloses() throws Exception {
        startGame();
        GameSdkProxy.loadFullScreenAD();
        // Two loaded messages are needed: one from the load the game starts at launch and one from
        // this explicit load.
        Play.await(() -> Play.js().stream().filter(loaded::equals).count() == 2);
        GameSdkProxy.showFullScreenAD();
        Play.await(() -> Play.received("onNativeMessage('fullScreenAdClosed','')"));
        assertTrue(GameSdkProxy.isFullScreenADValid());
    }

    @Test
    public void aFullScreenAdThatFailedOfflineIsValidOnceOneLoadsAndAnEarlyShowIsReplayed() throws Exception {
        // Offline before the game starts, so the launch's full-screen and video loads both fail.
        android.net.NetworkInfo online = goOffline();
        startGame();
        Play.await(() -> Play.received("onNativeMessage('fullScreenAdError','no network: the device has no connected network')"));
        assertFalse(GameSdkProxy.isFullScreenADValid());
        shadowOf(connectivity()).setActiveNetworkInfo(online);
        // The show comes before the load, while no ad is ready; the closed message is only reached
        // if that show is carried out once the load finishes.
        GameSdkProxy.showFullScreenAD();
        GameSdkProxy.loadFullScreenAD();
        Play.await(() -> Play.received("onNativeMessage('fullScreenAdClosed','')"));
        assertTrue(GameSdkProxy.isFullScreenADValid());
    }

    @Test
    public void aRewardVideoThatFailedOfflineLoadsWhenPlayedAndIsValidAgain() throws Exception {
        android.net.NetworkInfo online = goOffline();
        startGame();
        Play.await(() -> Play.received("onNativeMessage('videoError','no network: the device has no connected network')"));
        shadowOf(connectivity()).setActiveNetworkInfo(online);
        // Playing after a failed load loads the video first, then plays it through to
        // videoCompleted.
        GameSdkProxy.playVideo();
        Play.await(() -> Play.received("onNativeMessage('videoCompleted','videoCompleted')"));
        assertTrue(GameSdkProxy.isVideoValid());
    }

    @Test
    public void anAdWhoseIdIsMissingFromTheManifestEndsInItsError() throws Exception {
        Activity activity = startGame();
        Application app = RuntimeEnvironment.getApplication();
        // The ad id key is deleted from the live package info, which the game's own proxy has
        // already used at launch.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.remove("ad.rewardVideoAdId");
        // A new proxy is built so its init reads the edited meta-data and finds the reward video's
        // code id empty.
        TTAdProxy ads = new TTAdProxy();
        ads.initInApplication(app);
        ads.initInActivity(activity);
        Play.await(() -> Play.received("onNativeMessage('videoError','no code id: the ad slot has an empty code id')"));
        assertFalse(GameSdkProxy.isVideoValid());
    }
}
