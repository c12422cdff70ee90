package work.zs.mid.sdk.view.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import work.zs.mid.sdk.bean.payBean.BaseConfig;
import work.zs.mid.sdk.util.ResourceUtils;
import work.zs.mid.sdk.util.ZSLog;

public class WebActivity extends Activity implements View.OnClickListener , WebInter.WebInters{

	private String url;
	private boolean rightShare;
	private String title;
	private String shareImageUrl;
	private String shareTitle;
	private String shareContent;
	private String shareUrl;
	/**
	 * Kept in a field so onPause can reach the same client that was installed on the WebView.
	 */
	private webChrome chromeClient;

	private RelativeLayout backButton;

	private Activity activity;

	private WebView webView;
	private TextView titleView;
	
	private String payOrderId;
	private String returnUrl;
	private String payType;
	/**
	 * Public intent-extra key under which onCreate reads payMoney; the value defaults to 0 when
	 * absent.
	 */
	public static String PAY_MONEY_KEY = "pay_money";
	private int payMoney;
	private ValueCallback<Uri> uploadMessage;
	private ValueCallback<Uri[]> filePathCallback;

	/**
	 * Set in onPause and never cleared, so the first onResume after creation does nothing, and
	 * every later one may act.
	 */
	private boolean hasPaused = false;
	private final String h5PayPath = "page/pay/h5Pay.html";
	
	public final String aliPayScheme = "alipays";
	public final String weixinScheme = "weixin";
	public final String qqPayScheme = "mqqapi";

	/**
	 * True only between onResume and onPause; the delayed runnables check it again, so leaving the
	 * screen within their one-second delay cancels them.
	 */
	private boolean resumed = false;
	/**
	 * Shared by both onResume branches; once set, neither the pay query nor the page reload runs
	 * again for this activity.
	 */
	private boolean payStatusQueried = false;
	private String payMethod = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getLayoutId(this, "activity_web_layout"));
		activity= this;
		webView =  findViewById(ResourceUtils.getId(this,"webView"));
		titleView =findViewById(ResourceUtils.getId(this, "tv_title"));
		backButton = findViewById(ResourceUtils.getId(this, "back"));
		backButton.setOnClickListener(this);
		Intent intent=getIntent();
		if (intent!=null) {
			url=intent.getStringExtra("extra_url");
			rightShare = intent.getBooleanExtra("EXTRA_RIGHT_SHARE", false);
			title=intent.getStringExtra("extra_title");
			payOrderId = intent.getStringExtra("pay_order_id");
			returnUrl = intent.getStringExtra("return_url");
			payType = intent.getStringExtra("pay_type");
			payMoney = intent.getIntExtra(PAY_MONEY_KEY, 0);

			Log.d("WebActivity", "url ="+url);
			Log.d("WebActivity", "rightShare ="+rightShare);
			Log.d("WebActivity", "title ="+title);
			Log.d("WebActivity", "payOrderId ="+payOrderId);
			Log.d("WebActivity", "returnUrl ="+returnUrl);
			Log.d("WebActivity", "payType ="+payType);
			Log.d("WebActivity", "payMoney ="+payMoney);
			if(!TextUtils.isEmpty(title)){
				titleView.setText(title);
			}

		}
		// Covers both a missing intent and an empty extra_url; the activity closes before
		// initWebView, so webView is never set up.
		if (TextUtils.isEmpty(url)){
			finish();
			return;
		}
		url = addHttpScheme(url);
		initWebView();
			
	}
	private String addHttpScheme(String url) {
		if (!(url.startsWith("http") || url.startsWith("https"))){
			url = "http://" + url;
		}
		return url;
	}
	
	private void initWebView() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);


		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setDomStorageEnabled(true);
		
		webSettings.setJavaScriptEnabled(true);
		
		chromeClient = new webChrome();
		webView.setWebChromeClient(chromeClient);

		// The activity is passed both to the constructor and to setListener, so shareToThrird
		// calls from the page land in load below.
		WebInter webInter = new WebInter(activity, payType, payMoney, this);
		webInter.setListener(this);
		webView.addJavascriptInterface(webInter, "JavaScriptEvent");

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load, so such pages are not displayed.
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 如果不是http或者https协议,则调app的intent
				if (!url.startsWith("http:") && !url.startsWith("https:")) {
					ZSLog.error("WebActivity", "    shouldOverrideUrlLoading:   "+ url);
					try {

						if(url.startsWith(weixinScheme + "://") || url.startsWith("alipay")){
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(url));
							startActivity(intent);
							ZSLog.error("WebActivity", "payType:" + payType);
							if("5".equals(payType)) {
								webView.loadUrl(Uri.parse(BaseConfig.getEmptyWebUrl()).toString());
							}

							return !"5".equals(payType);
						}
					}

					catch (Exception e) {
						// Reached when startActivity throws because no app handles the link. The
						// missing app is reported with result 100 and its pay type, the activity
						// finishes, and view.loadUrl(url) still runs afterwards.
						Intent intent = new Intent();
						if (url.startsWith(weixinScheme + "://")){
							Toast.makeText(WebActivity.this, getString(ResourceUtils.getStringId(WebActivity.this, "ck_tip_wechat_not_install")), Toast.LENGTH_SHORT).show();
							intent.putExtra(BaseConfig.PAY_TYPE, BaseConfig.WEIXINPAY_TYPE);
							setResult(100, intent);
							finish();
						}
						else if (url.startsWith("alipay")) {
							ZSLog.error("WebActivity", "else if:");
							Toast.makeText(WebActivity.this, getString(ResourceUtils.getStringId(WebActivity.this, "ck_tip_alipay_not_install")), Toast.LENGTH_SHORT).show();
							intent.putExtra(BaseConfig.PAY_TYPE, BaseConfig.ALIPAY_TYPE);
							setResult(100, intent);
							finish();
						}
						view.loadUrl(url);
					}
					return super.shouldOverrideUrlLoading(view, url);
				}

				return false;
			}
		});
		webView.loadUrl(Uri.parse(url).toString());
	}

	@Override
	protected void onResume() {
		resumed = true;
		// 从外部支付返回后查询支付状态
		if( !payStatusQueried && hasPaused && ("1".equals(payType) || "2".equals(payType))) {
			// The condition is checked again inside the runnable after one second. Setting
			// payStatusQueried first makes sure only one query or reload ever runs.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					if(!payStatusQueried && resumed && hasPaused && ("1".equals(payType) || "2".equals(payType))) {
						payStatusQueried = true;
						queryPayStatus();
					}
				}
			}, 1000);
		}

		// 回来后刷新界面加载数据
		if( !payStatusQueried && hasPaused && "5".equals(payType)) {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					if(!payStatusQueried && resumed && hasPaused && "5".equals(payType)) {
						payStatusQueried = true;
						// Reloads the original url, replacing the empty page that
						// shouldOverrideUrlLoading loaded before handing off to the outside app.
						webView.loadUrl(url);
					}
				}
			}, 1000);
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		hasPaused = true;
		resumed = false;
		if (chromeClient != null){
			chromeClient.onHideCustomView();
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if(webView != null){
			// Calls the page's global myFunction1 through a javascript: URL each time the activity
			// stops.
			webView.loadUrl("javascript:myFunction1()");
		}
	}

	@Override
	protected void onDestroy() {
		// Nulling webView after destroy lets the queryPayStatus UI runnables see null and skip
		// their work.
		if (webView != null){
			webView.getSettings().setJavaScriptEnabled(false); 
			final ViewGroup parent = (ViewGroup) webView.getParent();
			if (parent != null) {
				parent.removeView(webView);
			}
		    webView.removeAllViews();
            webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
			// Always closes with result 300; it does not step back through the WebView's history.
			setResult(300);
			finish();
	}

	/**
	 * Confirms every JS alert silently. Sends file-pick requests to the system chooser with code
	 * 1001, storing the page's callback for onActivityResult.
	 */
	private class webChrome extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			result.confirm(); // 使alert弹框失效
			return true;
		}


		@Override
		public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
			// Stores the multi-Uri callback. onActivityResult checks it before uploadMessage.
			WebActivity.this.filePathCallback = filePathCallback;
			Intent intent = new Intent("android.intent.action.GET_CONTENT");
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("*/*");
			startActivityForResult(Intent.createChooser(intent, "File Browser"), 1001);
			return true;
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			WebActivity.this.uploadMessage = uploadMsg;
			Intent intent = new Intent("android.intent.action.GET_CONTENT");
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("*/*");
			startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1001);
		}

		public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
			WebActivity.this.uploadMessage = uploadMsg;
			Intent intent = new Intent("android.intent.action.GET_CONTENT");
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("*/*");
			startActivityForResult(Intent.createChooser(intent, "File Browser"), 1001);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			WebActivity.this.uploadMessage = uploadMsg;
			Intent intent = new Intent("android.intent.action.GET_CONTENT");
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("*/*");
			startActivityForResult(Intent.createChooser(intent, "File Browser"), 1001);
		}
	}

	@Override
	public void onClick(View view) {
		int vId = view.getId();
		if (vId == ResourceUtils.getId(this, "back")){
				setResult(300);
				finish();
		}
	}
	/**
	 * Writes the same four share fields as load. In this activity they are written only here and
	 * in load.
	 */
	public void storeShareArgs(String imageUrl, String title, String content, String shareUrl) {
		shareImageUrl = imageUrl;
		shareTitle = title;
		shareContent = content;
		this.shareUrl = shareUrl;
	}

	/**
	 * The dialog cannot be cancelled, so its OK button is the only way out; it closes with result
	 * 300.
	 */
	public void showPayDialog(String msg){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(msg);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setResult(300);
				finish();
			}
		});
		builder.setCancelable(false);
		builder.show();
	}
	
	/**
	 * 查询支付状态
	 *
	 */
	private void queryPayStatus(){
		// Posts {"payOrderId": ...} to the payResult endpoint. A network error, an empty body, a
		// non-zero result, bad JSON or a pay_status other than "1" all end in onFailure.
		// pay_status "1" leaves the page as it is.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("payOrderId", payOrderId);
		} catch (JSONException e1) {
			e1.printStackTrace();
			return;
		}
		OkHttpClient client = new OkHttpClient();
		RequestBody body = RequestBody.create(BaseConfig.JSON_UTF, jsonObject.toString());
		Request request = new Request.Builder().url(BaseConfig.getPayReqBaseUrl(BaseConfig.payResult)).post(body).build();
		ZSLog.error("WebActivity", "request >>" + request.toString());
		Call call = client.newCall(request);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// Runs on an OkHttp worker thread, or is called directly with nulls from
				// onResponse; the WebView and dialog work is posted to the UI thread. A non-empty
				// returnUrl is loaded; otherwise a processing dialog is shown.
				WebActivity.this.runOnUiThread(new Runnable() {
					public void run() {
						Log.i("liao","web " + (webView == null) + " returnUrl = " + returnUrl);
						if(webView != null && !TextUtils.isEmpty(returnUrl)){
							webView.loadUrl(returnUrl);
						}else if(webView != null){
							showPayDialog("支付结果处理中...");
						}
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response)
					throws IOException {
				if(response != null && response.body() != null){
					String responseStr = response.body().string();
					ZSLog.error("WebActivity", "    payResult    " + responseStr);
					try {
						JSONObject jsonObject = new JSONObject(responseStr);
						// getInt throws JSONException when "result" is missing, which leads to
						// onFailure through the catch below.
						int result = jsonObject.getInt("result");
						if(result == 0){
							final String payStatus = jsonObject.getString("pay_status");
							// Here onFailure runs from the UI thread, so its own runOnUiThread
							// runs the runnable at once.
							WebActivity.this.runOnUiThread(new Runnable() {
								public void run() {
									if(!"1".equals(payStatus)){
										onFailure(null, null);
									}
								}
							});

						}else{
							onFailure(null, null);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						onFailure(null, null);
					}
				} else {
					onFailure(null, null);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
			// Code 1001 serves both callback kinds, and filePathCallback is preferred. A cancelled
			// pick delivers null, and each path clears its field after calling onReceiveValue.
			if (requestCode == 1001) {
				if (filePathCallback != null) {
					handleFileChooserResult(requestCode,resultCode,intent);
				} else if (uploadMessage != null) {
					Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
					uploadMessage.onReceiveValue(result);
					uploadMessage = null;
				}
			}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void handleFileChooserResult(int requestCode, int resultCode, Intent intent){
		if(requestCode != 1001 || filePathCallback == null) {
			return;
		}

		// Stays null when the pick is cancelled. With two files in clipData and no data string,
		// the array holds both Uris. A non-null data string replaces it with a single Uri.
		Uri[] results = null;
		if (intent != null && resultCode == RESULT_OK) {
			String dataString = intent.getDataString();
			ClipData clipData = intent.getClipData();
			if (clipData != null) {
				results = new Uri[clipData.getItemCount()];
				for (int i = 0; i < clipData.getItemCount(); i++) {
					ClipData.Item item = clipData.getItemAt(i);
					results[i] = item.getUri();
				}
			}

			if (dataString != null) {
				results = new Uri[]{Uri.parse(dataString)};
			}
		}
		filePathCallback.onReceiveValue(results);
		filePathCallback = null;
	}


	@Override
	public void load(String imageUrl, String title, String content, String shareUrl) {
		shareImageUrl = imageUrl;
		shareTitle = title;
		shareContent = content;
		this.shareUrl = shareUrl;
	}
}
