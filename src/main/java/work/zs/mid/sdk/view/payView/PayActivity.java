/*
 * Shows a payment screen for one order passed in the starting intent, lets the user choose a
 * payment method and submits the order to a recharge server. onCreate fills the order with the
 * stored account, a new order id and the device id, then loadPayTypes fetches the methods into
 * payTypes, which PayBaseAdapter draws. Tapping pay posts the order and, when the server returns a
 * URL, opens it through ZSUtil.openPayPage. Its result comes back in onActivityResult, which for
 * request code 200 polls the order status and reports a confirmed payment. The fields type,
 * payType and payName carry the current choice into the order and those reports.
 */
package work.zs.mid.sdk.view.payView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.reyun.sdk.ReYunGame;
import com.reyun.tracking.sdk.Tracking;
import com.zs.channel.ZSSDKClient;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import work.zs.mid.sdk.ZSSDK;
import work.zs.mid.sdk.bean.payBean.BaseConfig;
import work.zs.mid.sdk.bean.payBean.OrderReq;
import work.zs.mid.sdk.bean.payBean.OrderResp;
import work.zs.mid.sdk.bean.payBean.PayTypeInfo;
import work.zs.mid.sdk.bean.payBean.RequestMsg;
import work.zs.mid.sdk.callback.OkHttpRequestListener;
import work.zs.mid.sdk.util.OkHttpUtils;
import work.zs.mid.sdk.util.ResourceUtils;
import work.zs.mid.sdk.util.ZSLog;
import work.zs.mid.sdk.util.ZSUtil;
import work.zs.mid.sdk.view.ZSWebView;
import work.zs.sdk.base.ZSSDKAPP;

/**
 * 支付界面
 */
public class PayActivity extends Activity implements View.OnClickListener {

    private static final String TAG = PayActivity.class.getSimpleName();


    private Context context;
    private OrderReq orderReq;
    /**
     * type, payType and payName hold the current payment choice; the first loaded method or the
     * latest list or tab tap sets them, and submitPayOrder copies payType into the order. payType
     * stays null until one of these happens.
     */
    private int type;
    private String payType;
    private SharedPreferences preferences;
    private WeakReference<Activity> activityRef;


    private String defaultValueO = "123456";
    private String defaultValueP = "123456";
    private String defaultValueQ = "123456";
    /**
     * Label passed to ReYunGame.setPayment in checkPayResult; it stays FREE unless a method has
     * been loaded or picked.
     */
    private String payName = "FREE";

    private ImageView backButton;
    private Button payButton;
    private EditText moneyEdit;
    private TextView wxPayView, aliPayView, goodsNameView, gameView;

    private ProgressBar progressBar;
    private ListView payListView;

    private PayBaseAdapter payAdapter;
    private List<PayTypeInfo> payTypes = new ArrayList<PayTypeInfo>();
    /**
     * Size of the most recently loaded list; the item click loop uses it to clear every other
     * entry's selection.
     */
    private int payTypeCount;

    private ImageView closeButton;
    /**
     * Only decides which of the two tabs highlightPayTab colors as selected.
     */
    private String payChannel = "ali";
    /**
     * Time of the last pay tap, refused taps included.
     */
    private long lastClickTime;

    /**
     * Expects a Serializable OrderReq under the extra key orderReq. The order is filled in and the
     * views are bound before loadPayTypes runs, because loading uses payListView and its reply
     * callback uses progressBar and payAdapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this, "activity_pay"));
        context = this;

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        orderReq = (OrderReq) bundle.getSerializable("orderReq");

        preferences = getSharedPreferences("info", Context.MODE_PRIVATE);
        String name = preferences.getString("username", "");
        // The account comes from the private info preferences; with no saved username it is the
        // empty string.
        orderReq.setAccount(name);

        initViews();

        loadPayTypes();

    }

    /**
     * Asks the pay server for this app's payment methods and wires the list view to them. The
     * request body is appId plus osType 2; on a reply each payTypeInfos entry becomes a
     * PayTypeInfo, the first one is marked selected and becomes the current choice, and the list
     * is redrawn on the UI thread. A failed request leaves the progress bar showing and the list
     * empty.
     */
    private void loadPayTypes() {

        try {
            JSONObject reqBody = new JSONObject();
            reqBody.put("appId", orderReq.getAppId());
            reqBody.put("osType", "2");
            String json = reqBody.toString();

            OkHttpUtils.okHttpRequest(this, BaseConfig.getPayReqBaseUrl(BaseConfig.payType), json, new OkHttpRequestListener() {
                @Override
                public void onFailure(Call call) {

                }

                @Override
                public void onResponse(Call call, Response response) {

                    try {

                        String resp = response.body().string();
                        ZSLog.error(TAG, "   onResponse: " + resp);
                        JSONObject json = new JSONObject(resp);

                        // payTypeInfos is read with getString and parsed again, which works both
                        // for a JSON array and for an array sent as text.
                        JSONArray payinfos = new JSONArray(json.getString("payTypeInfos"));

                        payTypeCount = payinfos.length();
                        if (payTypeCount != 0) {
                            for (int i = 0; i < payTypeCount; i++) {
                                PayTypeInfo payTypeInfo = new PayTypeInfo();
                                payTypeInfo.setPayType(payinfos.getJSONObject(i).getString("payType"));
                                payTypeInfo.setType(payinfos.getJSONObject(i).getInt("type"));
                                payTypeInfo.setTypeName(payinfos.getJSONObject(i).getString("typeName"));
                                if (i == 0) {
                                    payTypeInfo.setSelected(true);
                                    type = payTypeInfo.getType();
                                    payType = payTypeInfo.getPayType();
                                    // Payment type 1 maps to the wechatpay label and any other
                                    // type to alipay; the item click listener applies the same
                                    // rule.
                                    payName = payTypeInfo.getPayType().equals("1") ? "wechatpay" : "alipay";
                                }
                                payTypes.add(payTypeInfo);
                            }
                        }

                        onPayTypesLoaded();

                        // UI changes are posted to the main thread; payAdapter wraps this same
                        // payTypes list, so notifyDataSetChanged is enough to show the new rows.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ZSLog.error(TAG, payTypes.toString());
                                progressBar.setVisibility(View.GONE);
                                payAdapter.notifyDataSetChanged();
                            }
                        });

                    } catch (Exception e) {
                        ZSLog.error(TAG, e.toString());
                    }

                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }


        // The adapter and click listener are set up right after the request is queued, so the list
        // starts empty and fills when the reply arrives.
        payAdapter = new PayBaseAdapter(PayActivity.this, payTypes);
        payListView.setAdapter(payAdapter);
        payListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ZSLog.error(TAG, "     position  " + position);
                // Only the tapped entry stays selected: tapping position 1 of three entries sets
                // index 1 and clears indexes 0 and 2.
                for (int i = 0; i < payTypeCount; i++) {
                    payTypes.get(i).setSelected(i == position);
                }
                type = payTypes.get(position).getType();
                payType = payTypes.get(position).getPayType();
                payName = "1".equals(payType) ? "wechatpay" : "alipay";
                payAdapter.notifyDataSetChanged();
            }
        });
    }

    private void onPayTypesLoaded() {

    }


    /**
     * Binds the views by resource name through ResourceUtils and shows the order. It also gives
     * the order a new id from ZSUtil.OrderNumber and the Android id as equipment id, so each
     * opening of this screen submits and later queries its own order id.
     */
    private void initViews() {
        backButton = findViewById(ResourceUtils.getId(this, "back"));
        payListView = findViewById(ResourceUtils.getId(this, "lv_pay"));
        progressBar = findViewById(ResourceUtils.getId(this, "progressBar"));
        backButton.setOnClickListener(this);


        closeButton = findViewById(ResourceUtils.getId(this, "cloes"));
        closeButton.setOnClickListener(this);
        payButton = findViewById(ResourceUtils.getId(this, "pay"));
        payButton.setOnClickListener(this);
        wxPayView = findViewById(ResourceUtils.getId(this, "wxpay"));
        wxPayView.setOnClickListener(this);
        aliPayView = findViewById(ResourceUtils.getId(this, "alipay"));
        aliPayView.setOnClickListener(this);
        moneyEdit = findViewById(ResourceUtils.getId(this, "money"));
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        // getPayAmt is in hundredths of a yuan; with the pattern #.## an amount of 1250 shows as
        // 12.5元, 1205 as 12.05元 and 1200 as 12元.
        moneyEdit.setText(decimalFormat.format(orderReq.getPayAmt().intValue() / 100.0) + "元");
        goodsNameView = findViewById(ResourceUtils.getId(this, "tv_goodsName"));
        goodsNameView.setText(orderReq.getGoodsName());
        gameView = findViewById(ResourceUtils.getId(this, "tv_game"));
        gameView.setText(orderReq.getGame());
        String orderId = ZSUtil.OrderNumber(ZSSDKAPP.appId);
        orderReq.setOrderId(orderId);
        orderReq.setEquId((ZSUtil.getAndroidID(this)));
    }


    /**
     * Back and close report a type 1 event and then finish. Pay goes through a 500 ms double-tap
     * guard. The two tabs each set a fixed payType and label and recolor the tabs.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == ResourceUtils.getId(this, "back") || id == ResourceUtils.getId(this, "cloes")) {
            // CLOSE
            reportEvent(1, "");
            finish();
        } else if (id == ResourceUtils.getId(this, "pay")) {
            // PAY!
            long now = System.currentTimeMillis();
            // A tap within 500 ms of the previous one is refused but still moves lastClickTime, so
            // steady tapping keeps being refused: taps at 0, 300 and 700 ms submit only once, and
            // the next submit needs a tap 500 ms after the last one.
            if (now - lastClickTime < 500) {
                Toast.makeText(PayActivity.this, ResourceUtils.getStringId(this, "notice_double_click"), Toast.LENGTH_SHORT).show();
                lastClickTime = now;
                return;
            }
            lastClickTime = now;
            submitPayOrder();

        } else if (id == ResourceUtils.getId(this, "wxpay")) {
            // WX
            this.payType = "11";
            this.payChannel = "wx";
            this.payName = "wechatpay";
            // Whichever of the list and the tabs was tapped last decides the payType that
            // submitPayOrder sends; the tabs do not change the list's selection marks.
            highlightPayTab(this.payChannel);
            ZSLog.error(TAG, "pay >>" + this.payChannel);
        } else if (id == ResourceUtils.getId(this, "alipay")) {
            // ALI
            this.payType = "10";
            this.payChannel = "ali";
            this.payName = "alipay";
            highlightPayTab(this.payChannel);
            Log.i(TAG, "pay >>" + this.payChannel);
        }

    }

    /**
     * Posts an event carrying app, channel and account from ZSSDKAPP to the report endpoint. For
     * type 1 the message is a fixed string resource and msg is ignored; other types send msg as
     * given. The reply is only logged, and a failure is ignored.
     */
    private void reportEvent(int type, String msg) {
        JSONObject reqBody = null;
        try {
            reqBody = new JSONObject();
            reqBody.put("appId", ZSSDKAPP.appId);
            reqBody.put("channelId", ZSSDKAPP.thirdChannelID);
            reqBody.put("account", ZSSDKAPP.account);
            reqBody.put("type", type);
            reqBody.put("msg", type == 1 ? getString(ResourceUtils.getStringId(this, "pay_event_report")) : msg);
        } catch (JSONException e) {
        }
        Log.d(TAG, "  eventReport: " + reqBody.toString());
        OkHttpUtils.okHttpRequest(this, BaseConfig.getPayReqBaseUrl(BaseConfig.report), reqBody.toString(), new OkHttpRequestListener() {
            @Override
            public void onFailure(Call call) {

            }

            @Override
            public void onResponse(Call call, Response response) {
                Log.d(TAG, response.toString());
            }
        });
    }

    /**
     * The selected tab gets a blue background with white text and the other tab the reverse; any
     * value other than wx highlights aliPayView.
     */
    private void highlightPayTab(String payChannel) {
        if (payChannel.equals("wx")) {
            wxPayView.setBackgroundColor(getResources().getColor(ResourceUtils.getColorId(this, "blue")));
            wxPayView.setTextColor(getResources().getColor(ResourceUtils.getColorId(this, "white")));
            aliPayView.setBackgroundColor(getResources().getColor(ResourceUtils.getColorId(this, "white")));
            aliPayView.setTextColor(getResources().getColor(ResourceUtils.getColorId(this, "blue")));
        } else {
            aliPayView.setBackgroundColor(getResources().getColor(ResourceUtils.getColorId(this, "blue")));
            aliPayView.setTextColor(getResources().getColor(ResourceUtils.getColorId(this, "white")));
            wxPayView.setBackgroundColor(getResources().getColor(ResourceUtils.getColorId(this, "white")));
            wxPayView.setTextColor(getResources().getColor(ResourceUtils.getColorId(this, "blue")));
        }
    }


    ZSWebView webView = new ZSWebView();


    /**
     * Reads a query parameter from url and, if that gives nothing, tries again on the URL-decoded
     * url. For x?a%3D1 the first try finds no a, while the decoded x?a=1 yields 1. Parse errors at
     * either step are swallowed, so the result is null or empty when neither try finds the key.
     */
    private String getQueryParam(String url, String key) {
        String value = null;
        try {
            Uri uri = Uri.parse(url);
            value = uri.getQueryParameter(key);
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(value)) {
            try {
                Uri uri = Uri.parse(URLDecoder.decode(url));
                value = uri.getQueryParameter(key);
            } catch (Exception e) {
            }
        }
        return value;
    }

    /**
     * Sends the current order to the recharge endpoint and opens the returned pay page. A network
     * error, a non-zero result, an empty url or an unparsable reply each show a toast and make the
     * pay button clickable again.
     */
    private void submitPayOrder() {

        // The pay button is disabled here. A failed order or onActivityResult enables it again.
        payButton.setClickable(false);
        activityRef = new WeakReference<>(this);
        orderReq.setPayType(payType);
        // Payment type 1 also sets the order's remark to 1; other types keep whatever remark the
        // order already had.
        if ("1".equals(payType)) {
            orderReq.setRemark("1");
        }

        String orderJson = getPayOrderReq(orderReq, context);
        ZSLog.error(TAG, "getPay: " + orderJson);
        OkHttpClient client = new OkHttpClient();
        RequestBody body = RequestBody.create(BaseConfig.JSON_UTF, orderJson);
        Request request = new Request.Builder()
                .url("https://finance.example/finance/finance/recharge")
                .post(body)
                .build();
        ZSLog.error(TAG, "request >>" + request.toString());
        Call call = client.newCall(request);
        // OkHttp runs these callbacks off the main thread, which is why every toast and button
        // change below is wrapped in runOnUiThread.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PayActivity.this, getString(ResourceUtils.getStringId(PayActivity.this, "get_h5pay_failed")), Toast.LENGTH_SHORT).show();
                        payButton.setClickable(true);
                    }
                });
                ZSLog.error(TAG, "Error  ：" + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String result_data = null;
                if (response != null) {
                    result_data = response.body().string();
                    ZSLog.error(TAG, "    SDKRequestResponse    " + result_data);
                    try {
                        JSONObject js = new JSONObject(result_data);
                        // getInt throws when result is missing, which falls into the catch below
                        // and is handled like a failed request.
                        int result = js.getInt("result");

                        if (result != 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(PayActivity.this, "充值失败，请联系官方QQ:12345678", Toast.LENGTH_LONG).show();
                                    payButton.setClickable(true);
                                }
                            });
                            return;
                        }

                        ZSLog.error(TAG, "    ZSSDKAPP.isReducePay    " + ZSSDKAPP.isReducePay);

                        // Tracking gets the amount in yuan with its fraction, so 1250 is reported
                        // as 12.5. openPayPage and setPayment take whole yuan.
                        Tracking.setOrder(orderReq.getOrderId(), "CNY", orderReq.getPayAmt().intValue() / 100f);

                        String payinfo = js.getString("url");
                        // optString does not throw when payOrderId is absent, and appId is passed
                        // to openPayPage as null.
                        String orderId = js.optString("payOrderId");
                        String appId = null;
                        ZSLog.error(TAG, "type >>" + type);
                        // On this path the pay button stays disabled; the page gets the title
                        // resource, the server's order id, the chosen payType and the amount.
                        if (!TextUtils.isEmpty(payinfo)) {
                            ZSUtil.openPayPage(PayActivity.this, payinfo, getString(ResourceUtils.getStringId(PayActivity.this, "charge_title")), orderId, appId, payType, orderReq.getPayAmt().intValue() / 100);
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(PayActivity.this, "支付链接错误，请联系官方QQ:12345678", Toast.LENGTH_LONG).show();
                                    payButton.setClickable(true);
                                }
                            });
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(PayActivity.this, getString(ResourceUtils.getStringId(PayActivity.this, "get_h5pay_failed")), Toast.LENGTH_SHORT).show();
                                payButton.setClickable(true);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Bound to the main looper, so handleMessage may show toasts and call finish directly. For
     * what 1, msg.obj must be a Map of strings that PayEntity reads a result status from; for what
     * 100 it must be an OrderResp, from which a RequestMsg is built with a trade type chosen by
     * payType 2, 4 or 3. Other codes are ignored.
     */
    private final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PayEntity payResult = new PayEntity((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 100:
                    OrderResp orderResp = (OrderResp) msg.obj;

                    if ("2".equals(payType)) {
                        RequestMsg requestMsg = new RequestMsg();
                        ZSLog.error(TAG, "onPostExecute: " + orderResp.getTokenId());
                        requestMsg.setTokenId(orderResp.getTokenId());
                        requestMsg.setSchemeUri(orderResp.getPayInfo());
                        requestMsg.setTradeType("pay.weixin.wappay");
                    } else if ("4".equals(payType)) {
                        RequestMsg requestMsg = new RequestMsg();
                        ZSLog.error(TAG, "onPostExecute: " + orderResp.getTokenId());
                        requestMsg.setTokenId(orderResp.getTokenId());
                        requestMsg.setSchemeUri(orderResp.getPayInfo());
                        requestMsg.setTradeType("pay.alipay.sdk.wappay");
                    } else if ("3".equals(payType)) {
                        RequestMsg requestMsg = new RequestMsg();
                        ZSLog.error(TAG, "onPostExecute: " + orderResp.getTokenId());
                        requestMsg.setTokenId(orderResp.getTokenId());
                        requestMsg.setSchemeUri(orderResp.getPayInfo());
                        requestMsg.setTradeType("pay.tenpay.wappay");
                    } else if (payType.equals("11")) {

                    }

                    break;

                default:
                    break;
            }
        }
    };


    /**
     * Makes the pay button clickable again first. Result code 300 calls finish, but the method
     * goes on. Request code 200 starts the status check. Without data the method returns before
     * super.onActivityResult. With data, result code 100 reports a type 2 event with a
     * not-installed tip chosen from the returned pay type, and any other result code finishes the
     * screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "requestCode =" + requestCode);
        payButton.setClickable(true);
        if (resultCode == 300) {
            finish();
        }

        if (requestCode == 200) {
            // checkPayResult waits 5 s on the thread that calls it, so it runs on its own thread
            // before it queues the status query.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    checkPayResult();
                }
            }).start();
        }
        if (null == data) {
            return;
        }

        if (resultCode == 100) {
            // When the extra is missing the pay type defaults to BaseConfig.ALIPAY_TYPE, so the
            // alipay tip is sent.
            int pay_type = data.getIntExtra(BaseConfig.PAY_TYPE, BaseConfig.ALIPAY_TYPE);
            reportEvent(2, getString(ResourceUtils.getStringId(this, pay_type == BaseConfig.ALIPAY_TYPE ? "ck_tip_alipay_not_install" : "ck_tip_wechat_not_install")));
            ZSLog.error(TAG, "   pay_type:  " + pay_type);
        } else {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 获取充值请求
     */
    private static String getPayOrderReq(OrderReq payOrder, Context context) {
        // Builds the recharge body from the order plus the device and account values held
        // statically in ZSSDKAPP. JSONObject.put replaces a key that is already present, so imei
        // and mac appear once each. Any exception yields an empty string instead of a body.
        try {
            JSONObject json = new JSONObject();
            json.put("imei", ZSSDKAPP.imei);
            json.put("account", ZSSDKAPP.account);
            json.put("appId", ZSSDKAPP.appId);
            json.put("channelId", ZSSDKAPP.thirdChannelID);
            json.put("payType", payOrder.getPayType());
            json.put("goodsId", payOrder.getGoodsId());
            json.put("goodsName", payOrder.getGoodsName());
            json.put("payAmt", payOrder.getPayAmt());
            json.put("mac", ZSSDKAPP.mac);
            json.put("orderId", payOrder.getOrderId());
            json.put("isPhone", payOrder.getIsPhone());
            json.put("notifyUrl", payOrder.getNotifyUrl());
            json.put("state", payOrder.getState());
            json.put("remark", payOrder.getRemark());
            json.put("osType", payOrder.getOsType());
            json.put("reyun_report", payOrder.getReyun_report());
            json.put("imei", ZSSDKAPP.imei);
            json.put("mac", ZSSDKAPP.mac);
            return json.toString();

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }


    /**
     * After the pause, posts appid (a lowercase key, unlike the appId used by the other requests)
     * and the order id set in initViews to the status endpoint.
     */
    private void checkPayResult() {
        try {
            Thread.sleep(5 * 1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        ZSLog.error(TAG, "checkPayResult");
        OkHttpClient client = new OkHttpClient();
        JSONObject json = new JSONObject();
        try {
            json.put("appid", ZSSDKAPP.appId);
            json.put("orderId", orderReq.getOrderId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ZSLog.error(TAG, "result_data=" + json.toString());

        RequestBody body = RequestBody.create(BaseConfig.JSON_UTF, json.toString());
        Request request = new Request.Builder()
                .url("https://finance.example/finance/finance/orderStatus")
                .post(body)
                .build();

        ZSLog.error(TAG, "checkPayResult_request >>" + request.toString());

        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                ZSLog.error(TAG, "Error  ：" + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result_data = null;
                if (response != null) {
                    result_data = response.body().string();
                    ZSLog.error(TAG, "checkPayResult=" + result_data);
                    try {
                        JSONObject js = new JSONObject(result_data);

                        int state = js.getInt("state");
                        // Only state 2 counts as paid; any other state is logged as a failed
                        // recharge and nothing is reported. A network failure is also only logged,
                        // and the query is not repeated.
                        if (state != 2) {
                            ZSLog.error(TAG, "充值失败");
                            return;
                        }
                        // A paid order is first recorded with ZSSDKClient, with quantity 1 and the
                        // amount as stored in the order.
                        ZSSDKClient.getInstance().setPurchase("default", orderReq.getGoodsName(), orderReq.getGoodsId(), 1, "neigou", "rmb", true, orderReq.getPayAmt());

                        ZSLog.error(TAG, "checkPayResult.isreducepay " + ZSSDKAPP.isReducePay);
                        // When isReducePay is 1, a reduce record with the current date string and
                        // the stored amount is saved instead of reporting to ReYunGame; any other
                        // value reports the payment under payName.
                        if (ZSSDKAPP.isReducePay.equals("1")) {
                            ZSSDK.getsInst().saveReduce(3, ZSUtil.getStringDate(), orderReq.getPayAmt());
                        } else {
                            ReYunGame.setPayment(orderReq.getOrderId(), payName, "CNY", orderReq.getPayAmt().intValue() / 100, 1000f, "diamond", 1000, 28);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


}
