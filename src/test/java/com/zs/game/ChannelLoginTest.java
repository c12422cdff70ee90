/*
 * Checks the ttjh channel's login as GameSdkProxy.login runs it: the device account is registered
 * and logged in at StandInServer, and JS gets loginSuccess with the channel and the identity. The
 * identity is the first 30 characters of MyUtil.getUDID(), used both as the registered account and
 * as identityId. Tests change StandInServer's answers with set before starting the game: another
 * appId makes the server refuse the login, and isReduce "1" turns the login reports into a
 * /crm/game/saveReduce request.
 */
package com.zs.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zs.sdk.GameSdkProxy;
import com.zs.sdk.MyUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The ttjh channel's login, as the game's JS calls it. */
public class ChannelLoginTest extends GameTest {

    /**
     * substring(0, 30) needs a UDID of at least 30 characters and throws on a shorter one.
     */
    private final String identity = MyUtil.getUDID().substring(0, 30);
    /**
     * The exact JS call, with the JSON payload inside single quotes.
     */
    private final String loginSuccess = "onNativeMessage('loginSuccess','{\"channel\":\"ttjh\",\"identityId\":\"" + identity + "\"}')";

    @Test
    public void loginRegistersTheDeviceAccountAndEntersTheGame() throws Exception {
        startGame();
        GameSdkProxy.login();
        Play.await(() -> Play.received(loginSuccess));
        JSONObject registered = StandInServer.received("/user/regUser").get(0);
        assertEquals(identity, registered.getString("account"));
        assertEquals(1, StandInServer.received("/user/login").size());
    }

    @Test
    public void aSecondLoginOfTheRegisteredAccountStillLogsIn() throws Exception {
        startGame();
        GameSdkProxy.login();
        Play.await(() -> Play.received(loginSuccess));
        // The first login's remaining work finishes before the second login starts.
        Play.settle();
        GameSdkProxy.login();
        Play.await(() -> Play.js().stream().filter(loginSuccess::equals).count() == 2);
        // Each login registers the device account again, and the second registration does not stop
        // the second login.
        assertEquals(2, StandInServer.received("/user/regUser").size());
        assertEquals(2, StandInServer.received("/user/login").size());
    }

    @Test
    public void aRefusedLoginShowsAToastAndStillEntersTheGame() throws Exception {
        // The server, holding another appId, refuses the login with "no such account"; the game
        // still gets loginSuccess and the refusal appears as a toast.
        StandInServer.set("appId", "another-app");
        startGame();
        GameSdkProxy.login();
        Play.await(() -> Play.received(loginSuccess));
        Play.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("no such account"));
    }

    @Test
    public void aNewAccountIsReportedAsRegisteredWithoutReduce() throws Exception {
        startGame();
        GameSdkProxy.login();
        // ReYun's register report is awaited first; the other reports are then checked without
        // waiting.
        Play.await(() -> logged("ReYunGame", "setRegisterWithAccountID: " + identity));
        assertTrue(logged("Tracking", "setLoginSuccessBusiness: " + identity));
        assertTrue(logged("Tracking", "setRegisterWithAccountID: " + identity));
        assertTrue(logged("ZSSDKClient", "setRegister: mobile, true"));
        // Without reduce no saveReduce request is made.
        assertTrue(StandInServer.received("/crm/game/saveReduce").isEmpty());
    }

    @Test
    public void underReduceTheLoginIsSavedInsteadOfReported() throws Exception {
        // Under isReduce the login is saved with type 2 and the identity as accountid, and the
        // ReYun register report is left out; GameTest's @After wait counts such entries below type
        // 3 as finished login reports.
        StandInServer.set("isReduce", "1");
        startGame();
        GameSdkProxy.login();
        Play.await(() -> StandInServer.received("/crm/game/saveReduce").size() == 1);
        JSONObject saved = StandInServer.received("/crm/game/saveReduce").get(0);
        assertEquals(identity, saved.getString("accountid"));
        assertEquals(2, saved.getInt("type"));
        assertFalse(logged("ReYunGame", "setRegisterWithAccountID"));
    }
}
