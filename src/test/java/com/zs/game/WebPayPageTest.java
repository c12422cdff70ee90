/*
 * Tests the pay WebActivity by building it from an Intent that carries a scheme-less URL, a title,
 * an order id, a pay type and an amount of 6. It then drives the page through Robolectric shadows:
 * the JavaScriptEvent bridge, the WebViewClient's URL override, the WebChromeClient's file
 * chooser, and the lifecycle of leaving for a pay app and coming back. Result codes 300 and 100,
 * read from the shadow activity, are what the page hands back when it finishes. Tests that depend
 * on a network answer idle the main looper with Play.await until that answer has been handled.
 */
package com.zs.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.StandInServer;
import work.zs.mid.sdk.bean.payBean.BaseConfig;
import work.zs.mid.sdk.util.ResourceUtils;
import work.zs.mid.sdk.view.web.WebActivity;
import work.zs.mid.sdk.view.web.WebInter;

/** The h5 pay page, as ZSUtil.openPayPage opens it. */
public class WebPayPageTest extends GameTest {

    private ActivityController<WebActivity> page;
    private WebView webView;

    /**
     * Builds the page from the extras it reads. The URL has no scheme and the pay type varies by
     * test, while the amount is always 6.
     */
    private WebActivity open(String payType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("extra_url", "finance.example/pay/page?payOrderId=P1")
                .putExtra("extra_title", "充值")
                .putExtra("pay_order_id", "P1")
                .putExtra("pay_type", payType)
                .putExtra(WebActivity.PAY_MONEY_KEY, 6);
        page = Robolectric.buildActivity(WebActivity.class, intent).setup();
        webView = page.get().findViewById(ResourceUtils.getId(page.get(), "webView"));
        return page.get();
    }

    private WebInter javaScriptEvent() {
        // This is the object the page registered under the name JavaScriptEvent, the name its
        // script calls.
        return (WebInter) shadowOf(webView).getJavascriptInterface("JavaScriptEvent");
    }

    private void returnFromThePayApp() {
        // Pausing through to resuming is what the page sees when it leaves for a pay app and comes
        // back. idleFor then runs main-looper work posted with delays of up to one second.
        page.pause().stop().restart().start().resume();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void thePageLoadsWithASchemeAndItsScriptFinishesThePay() {
        WebActivity activity = open("1");
        assertEquals("http://finance.example/pay/page?payOrderId=P1", shadowOf(webView).getLastLoadedUrl());
        assertEquals("充值", ((TextView) activity.findViewById(ResourceUtils.getId(activity, "tv_title"))).getText().toString());
        javaScriptEvent().finishPay("0", "P1");
        assertEquals(300, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backLeavesThePageWith300() {
        WebActivity activity = open("1");
        activity.findViewById(ResourceUtils.getId(activity, "back")).performClick();
        assertEquals(300, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPayAppThatIsNotInstalledEndsThePageWith100() {
        WebActivity activity = open("1");
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepayid=1");
        assertEquals(100, shadowOf(activity).getResultCode());
        // The pay type "1" given in open comes back here as an int.
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra(BaseConfig.PAY_TYPE, 0));
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backFromThePayAppAnUnpaidOrderIsTold() throws Exception {
        WebActivity activity = open("1");
        returnFromThePayApp();
        // The pay-status answer comes from StandInServer, so the test keeps idling until the
        // dialog appears. By then exactly one status query has been sent.
        Play.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(1, StandInServer.received("/get/payStatus").size());
        assertEquals("支付结果处理中...", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the button click posted before the result code is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(300, shadowOf(activity).getResultCode());
    }

    @Test
    public void anUnpaidAnswerAfterThePageIsLeftShowsNoDialog() throws Exception {
        open("1");
        returnFromThePayApp();
        // The page is destroyed before the status answer arrives. The test waits for the "web
        // true" line under tag liao and then expects no dialog.
        page.pause().stop().destroy();
        Play.await(() -> logged("liao", "web true"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void anInstalledPayAppOfType5ShowsAnEmptyPageAndReloadsOnReturn() {
        WebActivity activity = open("5");
        boolean handled = shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepayid=1");
        assertEquals(false, handled);
        assertEquals("weixin://wap/pay?prepayid=1", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(BaseConfig.getEmptyWebUrl(), shadowOf(webView).getLastLoadedUrl());
        returnFromThePayApp();
        assertEquals("http://finance.example/pay/page?payOrderId=P1", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void theFileChooserHandsBackThePickedFile() {
        Activity activity = open("1");
        // A one-element array lets the lambda store the picked URIs.
        Uri[][] picked = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> picked[0] = value;
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, null);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Feeding the chooser's result back turns its single data Uri into the one-element array
        // handed to the callback.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://files/1")));
        assertEquals(Uri.parse("content://files/1"), picked[0][0]);
    }

    @Test
    public void theShareBridgeReachesTheListenerGivenAtConstruction() {
        String[] shared = new String[1];
        // The listener is the fourth constructor argument, and the activity argument is null.
        // shareToThrird passes its fourth value, the URL, through to the listener.
        new WebInter(null, "1", 6, (image, title, content, url) -> shared[0] = url).shareToThrird("i", "t", "c", "https://share.example/1");
        assertEquals("https://share.example/1", shared[0]);
    }

    @Test
    public void aReportedPayResultGoesToTheChannel() {
        open("30");
        javaScriptEvent().reportToToutiao("0", "P1");
        // The amount 6 in the expected line is the PAY_MONEY_KEY extra, and pay type 30 shows up
        // as weixin.
        assertTrue(logged("ZSSDKClient", "setPurchase: , , , 0, weixin, RMB, true, 6"));
    }
}
