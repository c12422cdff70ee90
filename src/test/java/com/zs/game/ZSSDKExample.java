/*
 * Starts the ttjh game activity with StandInServer running and registers a callback that prints
 * every result. It then calls the ZSSDK singleton's register, login, pay, role, capture, logout
 * and exit methods in order. After each call it settles the main looper, so each callback prints
 * under the step that caused it.
 */
package com.zs.game;

import android.graphics.Bitmap;
import android.os.Bundle;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import work.zs.mid.sdk.ZSSDK;
import work.zs.mid.sdk.callback.ZSSDKCallback;
import work.zs.mid.sdk.model.ZSSDKACHV;

/** The middle SDK called as a game calls it; prints each callback. */
@RunWith(RobolectricTestRunner.class)
public class ZSSDKExample {

    @Test
    public void run() throws Exception {
        StandInServer.start();
        try {
            Robolectric.buildActivity(com.zs.sdk.channel.ttjh.MainActivity.class).setup();
            ZSSDK sdk = ZSSDK.getsInst();
            // The callback is set before any step, so results from every later step are printed.
            sdk.setZSSDKCallback(new ZSSDKCallback() {
                @Override
                public void onResult(String flag, JSONObject result) {
                    System.out.println("callback " + flag + " " + result);
                }
            });
            Bundle account = new Bundle();
            account.putString("account", "player01");
            account.putString("password", "secret01");
            account.putString("isautologin", "0");
            step("register", () -> sdk.register(account));
            step("login(bundle)", () -> sdk.login(account));
            step("login()", sdk::login);
            System.out.println("checkLoginState " + sdk.checkLoginState());
            Bundle pay = new Bundle();
            pay.putString("amount", "6");
            pay.putString("goodsId", "gem60");
            pay.putString("goodsName", "60 gems");
            pay.putString("gameName", "ZS Game");
            // A time-based trade number keeps each run's order distinct.
            pay.putString("game_trade_no", "T" + System.currentTimeMillis());
            step("pay", () -> sdk.pay(pay));
            ZSSDKACHV role = new ZSSDKACHV();
            role.setRoleId("r1");
            role.setRoleName("hero");
            role.setLevel(12);
            role.setServerID("s1");
            role.setServerName("server 1");
            step("submitACHV", () -> sdk.submitACHV(role));
            // A 4x4 bitmap is the smallest input that still gives the capture call real pixels.
            step("startCpaturer", () -> sdk.startCpaturer(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
            step("logout", sdk::logout);
            step("exitApp", sdk::exitApp);
        } finally {
            StandInServer.stop();
        }
    }

    /**
     * Runs the call on the test thread, then settles the main looper until the log has been quiet
     * for 800 ms. That way callbacks posted by the call print before the next step's name.
     */
    private void step(String name, Runnable call) throws Exception {
        System.out.println("> " + name);
        call.run();
        Play.settle();
    }
}
