/*
 * Static settings for the SDK's HTTP layer: server base addresses, endpoint paths, payment type
 * codes, a JSON media type and mutable global flags. URLs are built by appending an endpoint path
 * to the user or payment base address.
 */
package work.zs.mid.sdk.bean.payBean;

import okhttp3.MediaType;

public class BaseConfig {

    private static String TAG = BaseConfig.class.getSimpleName();
    public static final String LOGIN_ACTIVITY = "com.yunva.yunvasdklibrary.View.login";
    public static final String AGREE_PROTOCAL = "http://agreement.example/sdk/xieyi.html";

    /**
     * Non-final public statics act as process-wide flags that any class may change at runtime.
     */
    public static boolean IS_LOG_ON = false;
    public final static String DESTROY = "DESTROY";
    public static boolean isLogout = false;
    public static String PAY_TYPE = "pay_type";
    public static boolean isNeedToutiao = false;

    /**
     * Payment method codes; KEY_TYPE below has the same value as ALIPAY_TYPE.
     */
    public static final int WEIXINPAY_TYPE = 1;
    public static final int ALIPAY_TYPE = 2;

    public static final int KEY_TYPE = 2;

    /**
     * OkHttp content type for JSON request bodies in UTF-8.
     */
    public static final MediaType JSON_UTF = MediaType.parse("application/json; charset=utf-8");

    public static final String VERSIONNAME = "1.2.5";

    /**
     * These start empty and are filled by the static block below; class initialization runs that
     * block before any static method, so the URL getters never see the empty values.
     */
    private static String IP ="";
    private static String PAY_IP ="";
    public static String PAY_OLDER_IP = "http://finance.example/finance/finance/recharge";
    public static String PAY_M_IP = "http://finance.example/finance/mpay";
    public static String CHECK_TOKEN = "http://finance.example/finance/auth";


    // 呼叫sdk后端接口，统一格式
    public static final String login = "/user/login";//登录
    public static final String regUser = "/user/regUser";//注册
    public static final String bindPhone = "/user/bindPhone";//绑定手机号
    public static final String getAuthCode = "/user/getAuthCode";//获取验证码
    public static final String pay = "/order/submit";//发起支付
    public static final String payType = "/get/payType";//获取开关列表
    public static final String report = "/event/report";//数据统计
    public static final String forgetPass = "/user/forgetPass";//忘记密码
    public static final String payRecord = "/order/record";//查询历史订单记录

    public static final String updatePayRecord ="/update/order";//记录支付状态

    public static final String payResult = "/get/payStatus";//查询支付结果
    public static final String thirdcpcollectinfoReq = "/user/thirdCpCollect";//第三方CPapp上报数据

    //拼接后台请求的接口
    public static String getReqBaseUrl(String raw){
        return IP.concat(raw);}

    /**
     * Returns PAY_OLDER_IP as it currently stands, whatever path is passed.
     */
    public static String getPayUrl(String raw){
        return PAY_OLDER_IP;
    }

    public static String getPayReqBaseUrl(String raw){
        return PAY_IP.concat(raw);
    }
    //查询支付结果
    public static String getPayResultUrl(){
        return "http://querypay-result.example/yunzhong.html";
    }

    //支付成功，跳转钱的中间界面
    private static String H5PayCalled = "";
    static {
        IP = "http://gameuser.example:7070";
        PAY_IP = "http://gamepay.example:9000";
        PAY_OLDER_IP = "http://finance.example/finance/finance/recharge";
    }
    public static String getH5PayCalled(){
        return "https://querypay.example/demo.html?";
    }

    public static String getEmptyWebUrl(){
        return "https://querypay.example/an.html";
    }




}
