/*
 * Gives page JavaScript, registered by WebActivity as JavaScriptEvent, ways to close the hosting
 * activity, to report a pay result through ZSSDKClient, and to pass share arguments to a WebInters
 * listener.
 */
package work.zs.mid.sdk.view.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.zs.channel.ZSSDKClient;

import work.zs.mid.sdk.util.ZSLog;

public class WebInter {

	Activity activity;
	private String payType;
	private int amount;
	private String tag = WebInter.class.getSimpleName();

	public WebInter(Activity activity, String payType, int amount, WebInters listener) {
		this.activity = activity;
		this.payType = payType;
		this.amount = amount;
		this.webInters = listener;
		this.listener = listener;
	}

	@JavascriptInterface
	public void finish(){
		if (activity == null) {
			return;
		}
		activity.setResult(300);
		activity.finish();
		activity = null;
	}
	@JavascriptInterface
	public void finishTraffic(){
		if (activity == null) {
			return;
		}
		activity.finish();
		activity = null;
	}

	@JavascriptInterface
	public void finishPay(String result, String payOrderId) {
		if (activity == null) {
			return;
		}
		ZSLog.error(tag,"    result:" + result + "    payOrderId:" + payOrderId);
		activity.setResult(300);
		activity.finish();
		activity = null;
	}

	@JavascriptInterface
	public void reportToToutiao(String result, String payOrderId) {
		String payChannel;
		// Only payType "30" maps to "weixin"; every other value maps to "alipay".
		if(payType.equals("30")) {
			payChannel = "weixin";
		} else {
			payChannel = "alipay";
		}

		// result must be integer text, or Integer.valueOf throws NumberFormatException. "0" is
		// reported as success, e.g. "0" gives true and "1" gives false.
		int resultCode = Integer.valueOf(result);
		boolean payResult = (resultCode == 0);

		ZSLog.error(tag, "    result:" + result + "    payOrderId:" + payOrderId + "    mPayType: "+ payType + "   " + payChannel + "    " + payResult + "     " + amount);
		ZSSDKClient.getInstance().setPurchase("", "", "", 0, payChannel, "RMB", payResult, amount);
	}

	@JavascriptInterface
	public void seeMoreComment(String mvId, int fileType) {
		Long.valueOf(mvId).longValue();

	}

	@JavascriptInterface
	public void shareToThrird(String imageUrl,String title,String content,String shareUrl){
		if (listener != null){
			listener.load(imageUrl,title,content,shareUrl);
		}
	}

	public interface WebInters{
		void load(String imageUrl,String title,String content,String shareUrl);
	}

	public void setListener(WebInters mListener){
		this.listener = mListener;
	}
	/**
	 * The constructor sets both listener and webInters, but setListener replaces only listener,
	 * which is the one shareToThrird uses.
	 */
	public WebInters listener;
	WebInters webInters;
}
