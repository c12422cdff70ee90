/*
 * Checks what starting the app does. Starting the ttjh MainActivity sets the ZSSDKAPP ids, picks
 * the ttjh channel proxy, forwards resume and pause to ZSSDKClient, StatService and JS, preloads
 * the ads and sends one first-install report signed with an MD5. The empty-channel tests swap the
 * application class with @Config and start that channel's own MainActivity. One test keeps the
 * server stopped during start and advances the main looper so the failed report is retried, then
 * checks that a later start sends no second report; the last test answers screen, vibration and
 * network queries from the device.
 */
package com.zs.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Vibrator;

import com.zs.sdk.GameSdkProxy;
import com.zs.sdk.ad.IAdProxy;
import com.zs.sdk.ad.TTAdProxy;
import com.zs.sdk.channel.IChannelProxy;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;

import standin.StandInServer;
import work.zs.mid.sdk.util.MD5Util;
import work.zs.sdk.base.ZSSDKAPP;

public class GameStartTest extends GameTest {

    @Test
    public void ttjhStartInitsEverythingAndForwardsTheLifecycle() throws Exception {
        startGame();
        // Both ids are set from configuration during start: appId zs10001 and third channel
        // ttjh01.
        assertEquals("zs10001", ZSSDKAPP.appId);
        assertEquals("ttjh01", ZSSDKAPP.thirdChannelID);
        assertTrue(IChannelProxy.Instance() instanceof com.zs.sdk.channel.ttjh.ChannelProxy);
        assertTrue(logged("ZSSDKClient", "init: com.zs.sdk.channel.ttjh.MainActivity"));
        assertTrue(logged("ZSSDKClient", "onResume"));
        assertTrue(logged("StatService", "onActivityStarted"));
        assertTrue(Play.received("onNativeMessage('onResume','onResume')"));
        // At start the full-screen ad loads and the reward video becomes valid without any call
        // from the game.
        Play.await(() -> Play.received("onNativeMessage('fullScreenAdLoaded','')") && GameSdkProxy.isVideoValid());
        Play.await(() -> StandInServer.received("/event/report").size() == 1);
        JSONObject report = StandInServer.received("/event/report").get(0);
        assertEquals("zs10001", report.getString("appId"));
        // The sign is the MD5 of "zs10001&zs10001key", the appId and a key joined by "&".
        assertEquals(MD5Util.md5("zs10001&zs10001key"), report.getString("sign"));

        // pause drives the controller through onPause; both forwards are checked without waiting.
        game.pause();
        assertTrue(Play.received("onNativeMessage('onPause','onPause')"));
        assertTrue(logged("ZSSDKClient", "onPause"));
    }

    @Test
    public void firstInstallReportIsRetriedWhileItFailsAndSentOnce() throws Exception {
        // The server is down for the whole start, so the first-install report fails.
        StandInServer.stop();
        try {
            startGame();
            Play.settle();
        } finally {
            StandInServer.start();
        }
        assertEquals(0, StandInServer.received("/event/report").size());
        // Advancing the main looper 30 seconds runs the delayed retry, which then reaches the
        // restarted server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Play.await(() -> StandInServer.received("/event/report").size() == 1);
        Play.settle();

        // A second start after a successful report must not send another: the count stays at 1.
        Robolectric.buildActivity(com.zs.sdk.channel.ttjh.MainActivity.class).setup();
        Play.settle();
        assertEquals(1, StandInServer.received("/event/report").size());
    }

    @Test
    @Config(application = com.zs.sdk.channel.empty.ChannelApplication.class)
    public void emptyStartCreatesItsChannelAndAds() throws Exception {
        Robolectric.buildActivity(com.zs.sdk.channel.empty.MainActivity.class).setup();
        assertTrue(IChannelProxy.Instance() instanceof com.zs.sdk.channel.empty.ChannelProxy);
        assertTrue(IAdProxy.Instance() instanceof TTAdProxy);
        assertTrue(Play.received("onNativeMessage('onResume','onResume')"));
        Play.await(() -> Play.received("onNativeMessage('fullScreenAdLoaded','')"));
    }

    @Test
    @Config(application = com.zs.sdk.channel.empty.ChannelApplication.class)
    public void emptyLoginSendsTheDeviceIdAndChannel() throws Exception {
        Activity activity = Robolectric.buildActivity(com.zs.sdk.channel.empty.MainActivity.class).setup().get();
        // The empty channel reports the device id as identityId, while the channel field still
        // reads "ttjh".
        String deviceId = com.zs.sdk.DeviceId.getDeviceId(activity);
        assertFalse(deviceId.isEmpty());
        GameSdkProxy.login();
        Play.await(() -> Play.received("onNativeMessage('loginSuccess','{\"channel\":\"ttjh\",\"identityId\":\"" + deviceId + "\"}')"));
    }

    @Test
    public void deviceQueriesAnswerFromTheDevice() throws Exception {
        Activity activity = startGame();
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, GameSdkProxy.screenWidth());
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels, GameSdkProxy.screenHeight());
        // Expected as ceil(25 × density): density 1 gives 25 and density 2.625 gives ceil(65.625)
        // = 66.
        assertEquals((int) Math.ceil(25 * density), GameSdkProxy.statusBarHeight());
        GameSdkProxy.Vibrate(200);
        // The vibrator's shadow records the 200 ms passed to Vibrate.
        assertEquals(200, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertTrue(GameSdkProxy.IsNetValid());
        // With no active network IsNetValid turns false.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(GameSdkProxy.IsNetValid());
    }
}
