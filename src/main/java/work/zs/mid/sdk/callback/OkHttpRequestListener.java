/*
 * Receives the outcome of an OkHttpUtils POST on OkHttp's worker thread.
 */
package work.zs.mid.sdk.callback;

import okhttp3.Call;
import okhttp3.Response;

public interface OkHttpRequestListener {

    void onFailure(Call call);

    void onResponse(Call call, Response response);
}
