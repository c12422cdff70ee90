/*
 * Gathers device and network details, builds order numbers, opens the WebActivity pay page and
 * runs the first-install report. Lookups that catch exceptions give "" instead of null, and
 * loopingMechanism keeps retrying until the server accepts and the flag is stored.
 */
package work.zs.mid.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import org.json.JSONObject;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import work.zs.mid.sdk.bean.payBean.BaseConfig;
import work.zs.mid.sdk.callback.ZSSDKCallback;
import work.zs.mid.sdk.http.ZSClientParams;
import work.zs.mid.sdk.view.web.WebActivity;

/**
 * 设备信息、订单号、支付页面与首次安装上报。设备拒绝提供的值（缺少权限等）返回空串
 */
public class ZSUtil {

    /**
     * Boolean key in the SPUtils file; it becomes true once the first-install report has
     * succeeded.
     */
    private static final String FIRST_ACTIVATION = "first_activation";
    private static final long ACTIVATION_RETRY_MS = 30 * 1000;
    /**
     * Shared by all threads; the atomic increment keeps concurrent OrderNumber calls from getting
     * the same counter value.
     */
    private static final AtomicInteger orderSeq = new AtomicInteger();

    public static String getLocalMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            return orEmpty(info.getMacAddress());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 由设备硬件信息生成的伪唯一 ID，无需权限
     */
    public static String getUniquePsuedoID() {
        // Only build constants go in, so the hash survives reinstalls and data clears but matches
        // on devices with the same model and firmware.
        return MD5Util.md5(Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE
                + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT + Build.FINGERPRINT);
    }

    public static String getPhoneIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // Four bytes means IPv4; the first non-loopback match in enumeration order
                    // wins, and IPv6 addresses are skipped.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
        }
        // Reached when no interface matches or enumeration throws, for example when
        // getNetworkInterfaces returns null.
        return "";
    }

    public static String getSerialNumber() {
        try {
            // Without the phone-state permission getSerial throws SecurityException, which is
            // caught below.
            return orEmpty(Build.getSerial());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidID(Context context) {
        try {
            return orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getIMEI(Context context) {
        try {
            // Both identifier reads throw SecurityException without the phone-state permission,
            // and that becomes "".
            return orEmpty(telephony(context).getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImsi(Context context) {
        try {
            return orEmpty(telephony(context).getSubscriberId());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getTelephonyModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Uses the current display metrics, so the order follows orientation: a 1080 by 1920
        // portrait screen gives "1080x1920".
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public static String isWifiOrMobile(Context context) {
        NetworkInfo info = activeNetwork(context);
        // No active network and one not yet connected both count as offline; MyUtil.checkNet
        // relies on this "".
        if (info == null || !info.isConnected()) {
            return "";
        }
        // Any connected type other than Wi-Fi, Ethernet included, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /**
     * 当前网络的子类型（TelephonyManager.NETWORK_TYPE_*），无网络为 0
     */
    public static int getNetWorkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info == null ? 0 : info.getSubtype();
    }

    public static String getStringDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * 每次调用生成新的订单号
     */
    public static String OrderNumber(String appId) {
        // appId, then 17 timestamp digits to the millisecond, then the counter modulo 10000 as
        // four digits, so appId "A1" with counter 7 ends in "0007"; the suffix repeats after 10000
        // calls.
        return appId + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date())
                + String.format("%04d", orderSeq.incrementAndGet() % 10000);
    }

    public static void openPayPage(Activity activity, String url, String title, String orderId, String appId, String payType, int money) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("extra_url", url);
        intent.putExtra("extra_title", title);
        intent.putExtra("pay_order_id", orderId);
        intent.putExtra("pay_type", payType);
        intent.putExtra(WebActivity.PAY_MONEY_KEY, money);
        // With request code 200, the result returns to this activity's onActivityResult with code
        // 200.
        activity.startActivityForResult(intent, 200);
    }

    /**
     * 首次安装上报，每次安装只成功上报一次，失败后在主线程稍后重试
     */
    public static void loopingMechanism(final Context context) {
        // Checked before each attempt, so retries stop once a success has been stored.
        if ((Boolean) SPUtils.get(context, FIRST_ACTIVATION, false)) {
            return;
        }
        OkHttpRequest.httpRequest(BaseConfig.getReqBaseUrl(BaseConfig.report), ZSClientParams.firstActivation(), new ZSSDKCallback() {
            @Override
            public void onResult(String flag, JSONObject result) {
                // Success needs both a parsed body and result 0; any other reply or a failure
                // schedules another try.
                if ("HTTP_REQUEST_SUCCESS".equals(flag) && result.optInt("result", -1) == 0) {
                    SPUtils.put(context, FIRST_ACTIVATION, true);
                    return;
                }
                // The callback runs on OkHttp's thread, which has no Looper, so the delay is
                // posted to the main looper; there is no retry limit.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loopingMechanism(context);
                    }
                }, ACTIVATION_RETRY_MS);
            }
        });
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // May return null when no network is active; both callers check for that.
        return cm.getActiveNetworkInfo();
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
