/*
 * Opens PayActivity directly with an OrderReq under "orderReq", as ZSSDK.pay does, and checks the
 * screen and what its pay button sends. open starts the game first and stores the screen in a
 * field that view and color read, so those helpers work only after open. payAmt is in fen: 650
 * shows as "6.5元". Pressing pay posts /finance/finance/recharge and starts WebActivity for a
 * result with request code 200. The tests hand results back with receiveResult: code 300 finishes
 * the screen and checks the order's status, and code 100 with a pay type reports that the pay app
 * is missing.
 */
package com.zs.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import work.zs.mid.sdk.bean.payBean.BaseConfig;
import work.zs.mid.sdk.bean.payBean.OrderReq;
import work.zs.mid.sdk.util.ResourceUtils;
import work.zs.mid.sdk.view.payView.PayActivity;
import work.zs.mid.sdk.view.web.WebActivity;

/** The own pay screen, as ZSSDK.pay opens it. */
public class PayScreenTest extends GameTest {

    /**
     * Set by open and read by view and color.
     */
    private PayActivity screen;

    private PayActivity open() {
        return open(650);
    }

    /**
     * payAmt is in fen: 650 becomes "6.5元" on screen and 6.5 in the Tracking order report.
     */
    private PayActivity open(int payAmt) {
        startGame();
        OrderReq order = new OrderReq();
        order.setPayAmt(payAmt);
        order.setGoodsId("gem60");
        order.setGoodsName("60 gems");
        order.setGame("ZS Game");
        order.setAppId("zs10001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("orderReq", order);
        screen = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        return screen;
    }

    private <T extends View> T view(String name) {
        return screen.findViewById(ResourceUtils.getId(screen, name));
    }

    private int color(String name) {
        // Colors are resolved by resource name, so text and background colors can be compared with
        // the SDK's own values.
        return screen.getColor(ResourceUtils.getColorId(screen, name));
    }

    private ShadowActivity.IntentForResult awaitPayPage() throws Exception {
        // peek waits without consuming; the following get consumes, so a later await sees only a
        // newly started page.
        Play.await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    @Test
    public void theScreenShowsTheOrderAndThePickedPayType() throws Exception {
        open();
        assertEquals("6.5元", ((TextView) view("money")).getText().toString());
        assertEquals("60 gems", ((TextView) view("tv_goodsName")).getText().toString());
        ListView types = view("lv_pay");
        // The progress bar disappears once the pay types have loaded; two are listed.
        Play.await(() -> ((ProgressBar) view("progressBar")).getVisibility() == View.GONE);
        assertEquals(2, types.getAdapter().getCount());
        TextView first = (TextView) types.getAdapter().getView(0, null, types);
        // The selected type has white text and the others blue: after clicking position 1, item 0
        // turns blue and item 1 white.
        assertEquals(color("white"), first.getCurrentTextColor());
        types.performItemClick(null, 1, 1);
        assertEquals(color("blue"), ((TextView) types.getAdapter().getView(0, null, types)).getCurrentTextColor());
        assertEquals(color("white"), ((TextView) types.getAdapter().getView(1, null, types)).getCurrentTextColor());
        view("pay").performClick();
        Play.await(() -> StandInServer.received("/finance/finance/recharge").size() == 1);
        // Picking position 1 sends payType "2"; with no pick the page receives pay_type "1".
        assertEquals("2", StandInServer.received("/finance/finance/recharge").get(0).getString("payType"));
    }

    @Test
    public void pickingTheWeChatTabLeavesTheAlipayTabBlueOnWhite() {
        open();
        // With the WeChat tab picked, the Alipay tab shows blue text on a white background and the
        // WeChat tab white text.
        view("wxpay").performClick();
        TextView alipay = view("alipay");
        assertEquals(color("blue"), alipay.getCurrentTextColor());
        assertEquals(color("white"), ((ColorDrawable) alipay.getBackground()).getColor());
        assertEquals(color("white"), ((TextView) view("wxpay")).getCurrentTextColor());
    }

    @Test
    public void payOpensThePayPageForTheNewOrderAndADoubleTapIsRefused() throws Exception {
        open();
        Play.await(() -> ((ProgressBar) view("progressBar")).getVisibility() == View.GONE);
        view("pay").performClick();
        view("pay").performClick();
        // The second tap is refused at once with a toast, so only one recharge request is sent.
        assertEquals("请勿重复点击", ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult page = awaitPayPage();
        assertEquals(200, page.requestCode);
        assertEquals(WebActivity.class.getName(), page.intent.getComponent().getClassName());
        JSONObject recharge = StandInServer.received("/finance/finance/recharge").get(0);
        assertEquals(1, StandInServer.received("/finance/finance/recharge").size());
        assertEquals(650, recharge.getInt("payAmt"));
        assertTrue(page.intent.getStringExtra("extra_url").contains(page.intent.getStringExtra("pay_order_id")));
        assertEquals("1", page.intent.getStringExtra("pay_type"));
        // The money extra is an int: 650 fen is 6.5 yuan, passed on as 6.
        assertEquals(6, page.intent.getIntExtra(WebActivity.PAY_MONEY_KEY, 0));
        assertEquals("充值", page.intent.getStringExtra("extra_title"));
        // Tracking gets the order id, currency and the fractional amount 6.5.
        assertTrue(logged("Tracking", "setOrder: " + recharge.getString("orderId") + ", CNY, 6.5"));
    }

    @Test
    public void aRefusedOrderLetsThePayBeTriedAgain() throws Exception {
        // An order for 0 is refused by the server; the pay button is disabled while the request
        // runs and enabled again after the failure toast.
        open(0);
        Play.await(() -> ((ProgressBar) view("progressBar")).getVisibility() == View.GONE);
        view("pay").performClick();
        assertFalse(view("pay").isClickable());
        Play.await(() -> "充值失败，请联系官方QQ:12345678".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(view("pay").isClickable());
    }

    @Test
    public void closingReportsTheEventAndFinishes() throws Exception {
        open();
        // The close button reports a type 1 event and finishes the screen.
        view("cloes").performClick();
        assertTrue(screen.isFinishing());
        Play.await(() -> StandInServer.received("/event/report").stream().anyMatch(r -> r.optInt("type") == 1));
    }

    @Test
    public void backFromThePageChecksTheOrderAndReportsItOncePaid() throws Exception {
        open();
        Play.await(() -> ((ProgressBar) view("progressBar")).getVisibility() == View.GONE);
        view("pay").performClick();
        ShadowActivity.IntentForResult page = awaitPayPage();
        String orderId = StandInServer.received("/finance/finance/recharge").get(0).getString("orderId");

        long back = System.currentTimeMillis();
        shadowOf(screen).receiveResult(page.intent, 300, null);
        // The result must be handled in under 4000 ms; the screen finishes at once and the order
        // check runs afterwards.
        assertTrue(System.currentTimeMillis() - back < 4000);
        assertTrue(screen.isFinishing());
        Play.await(() -> StandInServer.received("/finance/finance/orderStatus").size() == 1);
        Play.settle();
        // The order is still unpaid, so no purchase is reported.
        assertFalse(logged("ZSSDKClient", "setPurchase"));

        // Once marked paid, a second result reports the purchase: 650 fen to ZSSDKClient, and 6 to
        // ReYun as wechatpay, the name given to pay type 1.
        StandInServer.markPaid(orderId);
        shadowOf(screen).receiveResult(page.intent, 300, null);
        Play.await(() -> logged("ZSSDKClient", "setPurchase: default, 60 gems, gem60, 1, neigou, rmb, true, 650"));
        Play.await(() -> logged("ReYunGame", "setPayment: " + orderId + ", wechatpay, CNY, 6"));
    }

    @Test
    public void aPayAppThatIsNotInstalledIsReported() throws Exception {
        open();
        view("pay").performClick();
        ShadowActivity.IntentForResult page = awaitPayPage();
        // Code 100 with pay type 1 reports a type 2 event 未安装微信; the screen stays open and the
        // order status is still checked once.
        shadowOf(screen).receiveResult(page.intent, 100, new Intent().putExtra(BaseConfig.PAY_TYPE, 1));
        Play.await(() -> StandInServer.received("/event/report").stream().anyMatch(r -> r.optInt("type") == 2 && "未安装微信".equals(r.optString("msg"))));
        assertFalse(screen.isFinishing());
        Play.await(() -> StandInServer.received("/finance/finance/orderStatus").size() == 1);
    }
}
