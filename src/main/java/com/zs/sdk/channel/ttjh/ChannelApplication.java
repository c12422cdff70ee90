/*
 * After ZSApplication's own setup, enables debug stats logging and activity tracking, then creates
 * the channel and ad proxies and binds both to this application.
 */
package com.zs.sdk.channel.ttjh;

import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;
import com.zs.sdk.ad.TTAdProxy;

import work.zs.mid.sdk.proxy.ZSApplication;

public class ChannelApplication extends ZSApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        StatConfig.setDebugEnable(true);
        StatService.registerActivityLifecycleCallbacks(this);
        // Construction also registers this proxy as IChannelProxy.Instance(), which
        // ChannelActivity casts later.
        ChannelProxy channelProxy = new ChannelProxy();
        channelProxy.initInApplication(this);

        TTAdProxy ttAdProxy = new TTAdProxy();
        ttAdProxy.initInApplication(this);
    }
}
