/*
 * Wraps fastjson parsing into a typed object and turns any parsing exception into a null result.
 */
package work.zs.mid.sdk.util;

import com.alibaba.fastjson.JSON;

public class ZSJson {

    /**
     * 解析失败返回 null
     */
    public static <T> T getDataFromJson(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
