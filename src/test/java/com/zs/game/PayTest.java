/*
 * Drives ZSSDK.pay, doCpPayCallback and submitACHV, and checks the callbacks, log lines and
 * requests StandInServer recorded. The order bundle gives the amount in yuan as a string and
 * game_trade_no T1001, which returns as msg in every pay result. A pay with gp_is_app goes
 * straight to the channel; any other needs a login and first asks /finance/mpay/isChangePay, where
 * "1" opens PayActivity and anything else uses the channel. The channel's answer follows
 * ZSSDKClient.setPaySucceeds, which GameTest resets to false before each test, and a paid pay is
 * reported to ReYun or, under isReducePay, saved as a reduce entry.
 */
package com.zs.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.zs.channel.ZSSDKClient;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import work.zs.mid.sdk.ZSSDK;
import work.zs.mid.sdk.bean.payBean.OrderReq;
import work.zs.mid.sdk.model.ZSSDKACHV;
import work.zs.mid.sdk.util.MD5Util;
import work.zs.mid.sdk.view.payView.PayActivity;

/** The middle SDK's payment and role reports, as a game calls them. */
public class PayTest extends GameTest {

    /**
     * amount is in yuan as a string; game_trade_no is what each pay result returns as msg.
     */
    private final Bundle order = bundle("amount", "6", "goodsId", "gem60", "goodsName", "60 gems",
            "gameName", "ZS Game", "game_trade_no", "T1001");

    private ZSSDK loggedIn() throws Exception {
        ZSSDK sdk = sdk();
        logIn(sdk, "player01", "secret01");
        Play.settle();
        return sdk;
    }

    @Test
    public void payGoesToTheChannelWhenNotSwitchedAndIsUnpaid() throws Exception {
        loggedIn().pay(order);
        // The unpaid channel pay answers result "1"; the amount goes to Tracking parsed as a
        // number, "6" becoming 6.0.
        assertEquals("PAY_FAIL {\"result\":\"1\",\"msg\":\"T1001\"}", awaitResult("PAY_FAIL"));
        assertTrue(logged("Tracking", "setOrder: T1001, CNY, 6.0"));
        JSONObject asked = StandInServer.received("/finance/mpay/isChangePay").get(0);
        // The isChangePay request is signed with the same MD5 as the start-up report.
        assertEquals(MD5Util.md5("zs10001&zs10001key"), asked.getString("sign"));
    }

    @Test
    public void aPaidChannelPayIsReportedToReYunOrSavedUnderReduce() throws Exception {
        // From here the channel reports every pay as paid.
        ZSSDKClient.getInstance().setPaySucceeds(true);
        ZSSDK sdk = loggedIn();
        sdk.pay(order);
        assertEquals("PAY_SUCCESS {\"result\":\"0\",\"msg\":\"T1001\"}", awaitResult("PAY_SUCCESS"));
        // ReYun gets the trade number, pay type UNKNOW, CNY and the amount 6.
        Play.await(() -> logged("ReYunGame", "setPayment: T1001, UNKNOW, CNY, 6"));

        // isReducePay is set before the second login, so that login picks it up for the next pay.
        StandInServer.set("isReducePay", "1");
        logIn(sdk, "player02", "secret02");
        Play.settle();
        Bundle fractional = new Bundle(order);
        fractional.putString("amount", "0.99");
        // 0.99 yuan is saved in fen as amt 99 with type 3; type 3 is not among the login entries
        // GameTest's @After wait counts.
        sdk.pay(fractional);
        Play.await(() -> StandInServer.received("/crm/game/saveReduce").size() == 1);
        JSONObject saved = StandInServer.received("/crm/game/saveReduce").get(0);
        assertEquals(3, saved.getInt("type"));
        assertEquals(99, saved.getInt("amt"));
    }

    @Test
    public void anAppPayGoesStraightToTheChannelAndOtherPaysNeedALogin() throws Exception {
        ZSSDK sdk = sdk();
        sdk.pay(order);
        Bundle appPay = new Bundle(order);
        appPay.putBoolean("gp_is_app", true);
        sdk.pay(appPay);
        awaitResult("PAY_FAIL");
        // Neither pay asks isChangePay: the plain one because no one is logged in, the app pay
        // because it goes straight to the channel, which answers PAY_FAIL.
        assertTrue(StandInServer.received("/finance/mpay/isChangePay").isEmpty());
    }

    @Test
    public void aSwitchedPayOpensThePayScreenWithTheOrder() throws Exception {
        StandInServer.set("isChangePay", "1");
        Bundle fractional = new Bundle(order);
        fractional.putString("amount", "6.5");
        loggedIn().pay(fractional);
        Play.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), started.getComponent().getClassName());
        OrderReq req = (OrderReq) started.getSerializableExtra("orderReq");
        // 6.5 yuan becomes 650 fen; the account comes from the login and the appId from
        // configuration.
        assertEquals(650, req.getPayAmt().intValue());
        assertEquals("60 gems", req.getGoodsName());
        assertEquals("player01", req.getAccount());
        assertEquals("zs10001", req.getAppId());
        // The pay screen takes over, so no PAY_FAIL is sent.
        assertNull(result("PAY_FAIL"));
    }

    @Test
    public void doCpPayCallbackAnswersTheGame() throws Exception {
        ZSSDK sdk = sdk();
        // Result 0 answers PAY_SUCCESS and any other number PAY_FAIL, each with that number and
        // the trade id in the JSON.
        sdk.doCpPayCallback(0, "T1");
        sdk.doCpPayCallback(3, "T2");
        Play.settle();
        assertEquals("PAY_SUCCESS {\"result\":\"0\",\"msg\":\"T1\"}", result("PAY_SUCCESS"));
        assertEquals("PAY_FAIL {\"result\":\"3\",\"msg\":\"T2\"}", result("PAY_FAIL"));
    }

    @Test
    public void submitACHVReportsTheRoleToTheChannelAndTheServer() throws Exception {
        ZSSDK sdk = loggedIn();
        ZSSDKACHV role = new ZSSDKACHV();
        role.setRoleId("r1");
        role.setRoleName("hero");
        role.setLevel(12);
        role.setUserStep("3");
        // The role goes to the channel and to /finance/user/upInfo: name as nick_name, level 12 as
        // the string "12", and the logged-in account.
        sdk.submitACHV(role);
        assertTrue(logged("ZSSDKClient", "doSubmitACHV"));
        Play.await(() -> StandInServer.received("/finance/user/upInfo").size() == 1);
        JSONObject report = StandInServer.received("/finance/user/upInfo").get(0);
        assertEquals("hero", report.getString("nick_name"));
        assertEquals("12", report.getString("user_level"));
        assertEquals("player01", report.getString("account"));
    }
}
