/*
 * At process start, runs the base Application setup, then the channel's application setup, then
 * the TTAdProxy setup, in that order.
 */
package com.zs.sdk.channel.empty;

import android.app.Application;

import com.zs.sdk.ad.TTAdProxy;

public class ChannelApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ChannelProxy channelProxy = new ChannelProxy();
        channelProxy.initInApplication(this);

        TTAdProxy ttAdProxy = new TTAdProxy();
        ttAdProxy.initInApplication(this);
    }
}
