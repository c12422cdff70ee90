/*
 * Single result hook; OkHttpRequest reports either the parsed body or a failure object.
 */
package work.zs.mid.sdk.callback;

import org.json.JSONObject;

/**
 * 中间件结果回调，flag 为结果类型
 */
public interface ZSSDKCallback {
    void onResult(String flag, JSONObject result);
}
