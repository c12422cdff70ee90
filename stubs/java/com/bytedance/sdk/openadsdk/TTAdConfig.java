// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): the app's ad configuration.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    private String mAppId;
    private String mAppName;

    String getAppId() {
        return mAppId;
    }

    String getAppName() {
        return mAppName;
    }

    /**
     * Only appId and appName exist here; the real builder has more options.
     */
    public static class Builder {
        private TTAdConfig mConfig = new TTAdConfig();

        public Builder appId(String appId) {
            mConfig.mAppId = appId;
            return this;
        }

        public Builder appName(String appName) {
            mConfig.mAppName = appName;
            return this;
        }

        public TTAdConfig build() {
            return mConfig;
        }
    }
}
