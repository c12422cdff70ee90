package work.zs.sdk.base;

import android.os.Bundle;

/**
 * 渠道 SDK 的结果回调，flag 为结果类型，data 为结果数据
 */
public interface ZSSDKListener {
    void onCallBack(String flag, Bundle data);
}
