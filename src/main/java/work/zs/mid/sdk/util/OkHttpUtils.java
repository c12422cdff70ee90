/*
 * Sends an asynchronous JSON POST through one shared client and relays the result to an
 * OkHttpRequestListener; the caller returns before the request finishes.
 */
package work.zs.mid.sdk.util;

import android.content.Context;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import work.zs.mid.sdk.bean.payBean.BaseConfig;
import work.zs.mid.sdk.callback.OkHttpRequestListener;

/**
 * 以 JSON 为请求体的异步 POST，结果在请求线程回调
 */
public class OkHttpUtils {

    /**
     * One client serves every request, so its connection pool and threads are reused rather than
     * rebuilt for each call.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static void okHttpRequest(Context context, String url, String json, final OkHttpRequestListener listener) {
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(BaseConfig.JSON_UTF, json))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Logged only while showLog is on; listener.onFailure receives no exception
                // details.
                ZSLog.error("OkHttpUtils", url + " failed: " + e);
                listener.onFailure(call);
            }

            @Override
            public void onResponse(Call call, Response response) {
                listener.onResponse(call, response);
            }
        });
    }
}
