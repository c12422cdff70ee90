/*
 * Builds the JSON request bodies for the SDK's user, payment, reporting and switch calls. Each
 * method fills a new JSONObject from the static device and account fields of ZSSDKAPP and, for
 * some, from a caller's Bundle, then returns its string form. A JSONException is only printed, and
 * the object built so far is still returned. Android's JSONObject.put removes a key when given
 * null, so any null field or absent Bundle value is left out rather than sent as null.
 */
package work.zs.mid.sdk.http;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import work.zs.mid.sdk.util.MD5Util;
import work.zs.sdk.base.ZSSDKAPP;

public class ZSClientParams {

    /**
     * 首次安装参于
     */
    public static String firstActivation(){

        // osType is 1 in every body that carries it, and appVersion is the constant 1.0.0 rather
        // than a value read from the app.
        JSONObject o = new JSONObject();
        try {
            o.put("appId", ZSSDKAPP.appId);
            o.put("package_Id", ZSSDKAPP.packageName);
            o.put("channelId", ZSSDKAPP.thirdChannelID);
            o.put("mac", ZSSDKAPP.mac);
            o.put("imsi", ZSSDKAPP.imsi);
            o.put("imei",ZSSDKAPP.imei);
            o.put("osType", 1);
            o.put("appVersion", "1.0.0");
            o.put("factory", ZSSDKAPP.device_factory);
            o.put("model", ZSSDKAPP.model);
            // The signature input is appId, an ampersand and appKey, hashed as UTF-8; appId 100
            // with appKey k hashes "100&k". isChangePay, queryAccount, changeLogin and
            // reportGameData sign the same way.
            o.put("sign",MD5Util.MD5Encode(ZSSDKAPP.appId+"&"+ZSSDKAPP.appKey,"utf-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o.toString();
    }

    /**
     * 注册参数
     */
    public static String register() {
        JSONObject o = new JSONObject();
        try {
            o.put("appId", ZSSDKAPP.appId);
            o.put("account", ZSSDKAPP.account);
            // Registration sends the password as stored, while getLoginData may hash it.
            o.put("password", ZSSDKAPP.password);
            o.put("channelId", ZSSDKAPP.thirdChannelID);
            o.put("ip", ZSSDKAPP.ip);
            o.put("mac", ZSSDKAPP.mac);
            o.put("imsi", ZSSDKAPP.imsi);
            o.put("imei",ZSSDKAPP.imei);
            o.put("osType", 1);
            o.put("appVersion", "1.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o.toString();
    }

    public static String getLoginData(String type) {
        JSONObject o = new JSONObject();
        try {
            o.put("appId", ZSSDKAPP.appId);
            o.put("account", ZSSDKAPP.account);
            // Type "0" sends MD5Util.md5 of the stored password; any other type, null included,
            // sends it unchanged.
            if("0".equals(type)) {
                o.put("password", MD5Util.md5(ZSSDKAPP.password));
            }else {
                o.put("password", ZSSDKAPP.password);
            }

            o.put("channelId", ZSSDKAPP.thirdChannelID);
            o.put("ip", ZSSDKAPP.ip);
            o.put("mac", ZSSDKAPP.mac);
            o.put("imsi", ZSSDKAPP.imsi);
            o.put("imei",ZSSDKAPP.imei);
            o.put("osType", 1);
            o.put("appVersion", "1.0.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o.toString();
    }

    public static String getPayData(Bundle bundle) {
        JSONObject o = new JSONObject();
        try {
            o.put("appId", ZSSDKAPP.appId);
            o.put("account", ZSSDKAPP.account);
            // equId carries the Android ID, not the IMEI that the user bodies send.
            o.put("equId", ZSSDKAPP.androidID);
            // A Bundle key that is missing or stored as a non-string reads as null here, and put
            // then drops that key from the body.
            o.put("payAmt", bundle.getString("amount"));
            o.put("channelId", ZSSDKAPP.thirdChannelID);//渠道
            o.put("payType", bundle.getString("payType"));
            o.put("goodsId", bundle.getString("goodsId"));
            o.put("goodsName", bundle.getString("goodsName"));//商品名称
            o.put("mac", ZSSDKAPP.mac);
            o.put("orderId", bundle.getString("game_trade_no"));//游戏订单id，由游戏生成
            o.put("notifyUrl", bundle.getString("notifyUrl"));//回调接口
            o.put("isPhone", "1");
            o.put("remark", "1");//备注，cp可以添加
            o.put("return_url", "");//回调页面的跳转页

            o.put("osType", 1);
            o.put("reyun_report", "reyun_report");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o.toString();
    }
    /**
     * Only the app id and the given order number are sent, without a sign.
     */
    public static String checkPayState(String orderNum) {
        JSONObject o = new JSONObject();
        try {
            o.put("appId", ZSSDKAPP.appId);
            o.put("orderId", orderNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o.toString();
    }

    /**
     * 查询是否需要降分模式
     */
    public static String isReduce() {
        JSONObject o = new JSONObject();
        try {
            // The reduce and switch bodies use lowercase keys such as appid, while the user and
            // pay bodies use appId.
            o.put("appid", ZSSDKAPP.appId);
            o.put("userid", ZSSDKAPP.account);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o.toString();
    }

    /**
     * 收集数据模板化
     */

    public static String saveReduce(int type, String reducetime,int amt) {
        JSONObject o = new JSONObject();
        try {
            o.put("appid", ZSSDKAPP.appId);
            o.put("accountid", ZSSDKAPP.account);
            o.put("type", type);
            o.put("reducetime", reducetime);
            // amt is added only for type 3: saveReduce(3, t, 60) includes amt 60, while
            // saveReduce(1, t, 60) leaves it out.
            if (type ==3)
                o.put("amt",amt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o.toString();
    }


    /**
     * 检测开关接口参数
     */
    public static String isChangePay(Bundle bundle) {
        JSONObject o = new JSONObject();
        try {
            o.put("appid", ZSSDKAPP.appId);

            o.put("sign", MD5Util.MD5Encode(ZSSDKAPP.appId+"&"+ZSSDKAPP.appKey,"utf-8"));
            o.put("accountid", ZSSDKAPP.account);
            // getInt returns 0 for a missing key, so the body then holds "0". reportGameData reads
            // the same keys with getString, so one Bundle serves both only if each call finds the
            // type it reads.
            o.put("user_level", String.valueOf(bundle.getInt("role_level")));
            o.put("user_step", String.valueOf(bundle.getInt("user_step")));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o.toString();
    }

    /**
     * 查询用户账号数量模板化
     */
    public static String queryAccount() {
        // Builds the same body as changeLogin.
        JSONObject o = new JSONObject();
        try {
            o.put("appId", ZSSDKAPP.appId);
            o.put("sign", MD5Util.MD5Encode(ZSSDKAPP.appId+"&"+ZSSDKAPP.appKey,"utf-8"));
            o.put("channelId", ZSSDKAPP.thirdChannelID);
            o.put("imei", ZSSDKAPP.imei);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o.toString();
    }

    /**
     * 切换账号请求
     */
    public static String changeLogin() {
        JSONObject o = new JSONObject();
        try {
            o.put("appId", ZSSDKAPP.appId);
            o.put("sign", MD5Util.MD5Encode(ZSSDKAPP.appId+"&"+ZSSDKAPP.appKey,"utf-8"));
            o.put("channelId", ZSSDKAPP.thirdChannelID);
            o.put("imei", ZSSDKAPP.imei);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o.toString();
    }

    /**
     * 上传游戏数据
     */
    public static String reportGameData(Bundle bundle) {
        JSONObject o = new JSONObject();
        try {
            o.put("appId", ZSSDKAPP.appId);
            o.put("sign", MD5Util.MD5Encode(ZSSDKAPP.appId+"&"+ZSSDKAPP.appKey,"utf-8"));
            o.put("channelId", ZSSDKAPP.thirdChannelID);
            o.put("account", ZSSDKAPP.account);
            // Values are read as strings; an int stored under role_level, as isChangePay reads it,
            // comes back null and is dropped.
            o.put("nick_name", bundle.getString("roleName"));
            o.put("user_level", bundle.getString("role_level"));
            o.put("user_step", bundle.getString("user_step"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o.toString();
    }
}
