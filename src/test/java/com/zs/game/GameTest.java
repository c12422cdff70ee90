package com.zs.game;

import android.app.Activity;
import android.os.Bundle;

import com.zs.channel.ZSSDKClient;
import com.zs.sdk.channel.ttjh.MainActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.StandInServer;
import work.zs.mid.sdk.ZSSDK;
import work.zs.sdk.base.ZSSDKAPP;

/** The app as the manifest starts it, with the stand-in servers running. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

    protected final List<String> results = Collections.synchronizedList(new ArrayList<String>());
    protected ActivityController<? extends Activity> game;

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /** Each test starts as a new process would: stand-ins reset, no one logged in. */
    @Before
    public void resetStandIns() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        ZSSDKClient.getInstance().setPaySucceeds(false);
        Field isLogin = ZSSDK.class.getDeclaredField("isLogin");
        isLogin.setAccessible(true);
        isLogin.set(null, false);
        ZSSDKAPP.account = null;
        ZSSDKAPP.password = null;
        ZSSDKAPP.isChangeLogin = null;
        ZSSDKAPP.isNewAcc = false;
        ZSSDKAPP.isReducePay = "0";
    }

    /** A login's reports go on after the game has it: wait for each one's last step, so none lands in the next test. */
    @After
    public void letTheLoginReportsFinish() throws Exception {
        Play.await(() -> count("ZS", "checkIsReduce") == count("ReYunGame", "setRegisterWithAccountID")
                + count("ReYunGame", "setLoginWithAccountID")
                + StandInServer.received("/crm/game/saveReduce").stream().filter(r -> r.optInt("type") < 3).count());
    }

    private static long count(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.startsWith(msg)).count();
    }

    protected Activity startGame() {
        game = Robolectric.buildActivity(MainActivity.class).setup();
        return game.get();
    }

    /** Starts the game and takes the middle SDK's callbacks, as a game does. */
    protected ZSSDK sdk() {
        startGame();
        ZSSDK.getsInst().setZSSDKCallback((flag, result) -> results.add(flag + " " + result));
        return ZSSDK.getsInst();
    }

    protected String awaitResult(String flag) throws Exception {
        Play.await(() -> result(flag) != null);
        return result(flag);
    }

    protected String result(String flag) {
        synchronized (results) {
            for (String r : results) {
                if (r.startsWith(flag + " ")) {
                    return r;
                }
            }
        }
        return null;
    }

    /** Registers and logs in an account through ZSSDK, as a game does. */
    protected void logIn(ZSSDK sdk, String account, String password) throws Exception {
        sdk.register(bundle("account", account, "password", password));
        awaitResult("LOGIN_SUCCESS");
    }

    protected static Bundle bundle(String... keysAndValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return bundle;
    }

    protected static boolean logged(String tag, String msg) {
        return count(tag, msg) > 0;
    }
}
