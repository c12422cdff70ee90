/*
 * Process-wide static state with no locking: ZSApplication fills the app settings,
 * AccSaved.getLastLogin sets account, password and loginType, and other code reads the fields
 * directly.
 */
package work.zs.sdk.base;

/**
 * 中间件全局数据：应用配置、当前账号与设备信息
 */
public class ZSSDKAPP {

    // 应用配置，由 ZSApplication 从 manifest meta-data 读取
    public static String appId;
    public static String appKey;
    public static String thirdChannelID;
    /**
     * Set first by ZSApplication, even when reading meta-data fails.
     */
    public static String packageName;
    public static String reYunAppid;
    public static String reYunAppkey;

    // 当前账号
    public static String account;
    public static String password;
    /**
     * Becomes "0" when getLastLogin finds no stored type; account and password are null in that
     * case.
     */
    public static String loginType;
    public static boolean isNewAcc = false;

    // 服务端开关
    public static String isChangeLogin;
    public static String isChangePay;
    /**
     * Only this switch has a default; isChangeLogin and isChangePay start null.
     */
    public static String isReducePay = "0";

    // 设备信息，由 ZSSDK.onCreate 填写
    public static String mac;
    public static String uuid;
    public static String ip;
    public static String serial;
    public static String androidID;
    public static String imei;
    public static String imsi;
    public static String device_num;
    public static String device_os;
    public static String device_system;
    public static String device_factory;
    public static String device_screen;
    public static String net_work;
    public static String model;
    public static String networkType;
    public static String sPromoter;
    public static String sChannel;
}
