/*
 * Stores values in one private preferences file, with Booleans kept as booleans and everything
 * else as its String.valueOf text, so an int 5 reads back as "5".
 */
package work.zs.mid.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取，取值类型由默认值决定
 */
public class SPUtils {

    private static final String FILE_NAME = "zs_sdk_data";

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply saves to disk asynchronously, but the in-memory value is updated at once.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        }
        // A key must be read with the same kind of default it was written with, or
        // SharedPreferences throws ClassCastException.
        return sp.getString(key, String.valueOf(defaultObject));
    }
}
