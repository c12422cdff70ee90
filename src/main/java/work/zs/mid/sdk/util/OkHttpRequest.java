/*
 * Posts JSON through OkHttpUtils and turns each outcome into exactly one ZSSDKCallback call, made
 * on OkHttp's worker thread.
 */
package work.zs.mid.sdk.util;

import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Response;
import work.zs.mid.sdk.callback.OkHttpRequestListener;
import work.zs.mid.sdk.callback.ZSSDKCallback;

/**
 * 中间件后台请求：成功回调 "HTTP_REQUEST_SUCCESS" 及解析后的应答，失败回调 " HTTP_REQUEST_FAIL"
 */
public class OkHttpRequest {

    public static void httpRequest(String url, String json, final ZSSDKCallback callback) {
        OkHttpUtils.okHttpRequest(null, url, json, new OkHttpRequestListener() {
            @Override
            public void onFailure(Call call) {
                fail(callback, "request failed");
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject result;
                try {
                    // Only the body decides: any status code whose body parses as a JSON object
                    // counts as success.
                    result = new JSONObject(response.body().string());
                } catch (Exception e) {
                    // For example, a 502 with an HTML body reports "HTTP 502: " followed by the
                    // parse error text.
                    fail(callback, "HTTP " + response.code() + ": " + e.getMessage());
                    return;
                }
                callback.onResult("HTTP_REQUEST_SUCCESS", result);
            }
        });
    }

    private static void fail(ZSSDKCallback callback, String msg) {
        JSONObject result = new JSONObject();
        // JSONObject.put declares a checked exception, hence the empty catch.
        try {
            result.put("result", -1);
            result.put("msg", msg);
        } catch (Exception e) {
        }
        callback.onResult(" HTTP_REQUEST_FAIL", result);
    }
}
