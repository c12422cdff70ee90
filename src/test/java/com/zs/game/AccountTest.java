/*
 * Drives ZSSDK's register, login, logout, exit and screenshot calls from a started game, and
 * checks the callbacks and the requests StandInServer recorded. Each test gets its ZSSDK from
 * sdk(), which starts the ttjh MainActivity and installs a callback that appends "flag result"
 * strings to the shared results list. awaitResult waits for a flag and result reads one without
 * waiting, so a plain result check requires the callback to have arrived already. Before a second
 * call on the same SDK, the tests clear results so an earlier answer cannot satisfy the next wait.
 */
package com.zs.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;

import standin.StandInServer;
import work.zs.mid.sdk.ZSSDK;
import work.zs.mid.sdk.util.MD5Util;

/** The middle SDK's accounts, as a game calls them. */
public class AccountTest extends GameTest {

    @Test
    public void registerThenLoginAnswerTheGame() throws Exception {
        ZSSDK sdk = sdk();
        // With isautologin "0" the registration ends at REGISTER_SUCCESS; the null check below
        // requires that no LOGIN_SUCCESS follows on its own.
        sdk.register(bundle("account", "player01", "password", "secret01", "isautologin", "0"));
        awaitResult("REGISTER_SUCCESS");
        Play.settle();
        assertNull(result("LOGIN_SUCCESS"));
        sdk.login(bundle("account", "player01", "password", "secret01"));
        awaitResult("LOGIN_SUCCESS");
        // The login request carries the MD5 of the password, so the server never receives
        // "secret01" as typed.
        assertEquals(MD5Util.md5("secret01"), StandInServer.received("/user/login").get(0).getString("password"));
        assertTrue(sdk.checkLoginState());
        assertEquals("player01", sdk.getLoginData().getString("account"));
    }

    @Test
    public void aMissingAccountOrPasswordIsRefused() throws Exception {
        ZSSDK sdk = sdk();
        sdk.register(bundle("password", "secret01"));
        sdk.login(bundle("account", "player01"));
        // These are read without waiting, so each refusal must already be in results; the message
        // names the missing field inside a JSON object keyed by the flag.
        assertEquals("REGISTER_FAIL {\"REGISTER_FAIL\":\"account is null\"}", result("REGISTER_FAIL"));
        assertEquals("LOGIN_FAIL {\"LOGIN_FAIL\":\"password is null\"}", result("LOGIN_FAIL"));
        Play.settle();
        // A refused call sends nothing: neither endpoint has a recorded request.
        assertTrue(StandInServer.received("/user/regUser").isEmpty());
        assertTrue(StandInServer.received("/user/login").isEmpty());
    }

    @Test
    public void aLoginTheServerCannotAnswerFails() throws Exception {
        ZSSDK sdk = sdk();
        // With the server stopped the login request gets no answer, and the failure result must
        // carry "result":-1.
        StandInServer.stop();
        try {
            sdk.login(bundle("account", "player01", "password", "secret01"));
            assertTrue(awaitResult("LOGIN_FAIL").contains("\"result\":-1"));
        } finally {
            // Restarted in finally so a failed assertion does not leave the server stopped.
            StandInServer.start();
        }
    }

    @Test
    public void accountLoginGoesThroughTheChannelWhenNotSwitched() throws Exception {
        ZSSDK sdk = sdk();
        // Logging is switched on only for the first login, so the channel's success line is
        // recorded under the "ZS" tag.
        sdk.isShowLog(true);
        sdk.login();
        // Without a switch the no-argument login goes through the channel: its result has type
        // "mobile", and the channel registers one account via /user/regUser.
        assertTrue(awaitResult("LOGIN_SUCCESS").contains("\"type\":\"mobile\""));
        assertEquals(1, StandInServer.received("/user/regUser").size());
        assertTrue(logged("ZS", "渠道登录成功"));
        sdk.isShowLog(false);

        // Cleared so the second login's callbacks are not confused with the first's.
        results.clear();
        sdk.login();
        String account = StandInServer.received("/user/regUser").get(0).getString("account");
        // The second login logs in the account the first one registered, and ReYun is told that
        // account's id.
        Play.await(() -> logged("ReYunGame", "setLoginWithAccountID: " + account));
        assertEquals(2, StandInServer.received("/user/login").size());
    }

    @Test
    public void logoutGoesThroughTheChannelWhenNotSwitched() throws Exception {
        ZSSDK sdk = sdk();
        sdk.login();
        awaitResult("LOGIN_SUCCESS");
        // Both logout forms end in LOGOUT_SUCCESS; after the first, checkLoginState reports no
        // login.
        sdk.logout();
        awaitResult("LOGOUT_SUCCESS");
        assertFalse(sdk.checkLoginState());
        results.clear();
        sdk.logout(true);
        awaitResult("LOGOUT_SUCCESS");
    }

    @Test
    public void exitAppAsksTheChannel() throws Exception {
        sdk().exitApp();
        // The channel answers an exit with exit_existed "1" in the result's JSON.
        assertEquals("EXIT_SUCCESS {\"exit_existed\":\"1\"}", awaitResult("EXIT_SUCCESS"));
    }

    @Test
    public void startCpaturerHandsTheScreenshotToTheChannel() throws Exception {
        // A 4x4 ARGB bitmap is enough for the call; only the START_CAPTURER result is checked.
        sdk().startCpaturer(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        awaitResult("START_CAPTURER");
    }
}
