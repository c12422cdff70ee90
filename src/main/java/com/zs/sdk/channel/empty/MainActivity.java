/*
 * Main game screen that lets each ChannelActivity lifecycle step run first, then forwards create,
 * pause and resume to GameSdkProxy; onCreate passes the activity so the engine can start.
 */
package com.zs.sdk.channel.empty;

import android.os.Bundle;

import com.zs.sdk.GameSdkProxy;

/**
 * 游戏主界面
 */
public class MainActivity extends ChannelActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameSdkProxy.onInitEngine(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        GameSdkProxy.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameSdkProxy.onResume();
    }
}
