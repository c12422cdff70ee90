/*
 * Host activity that forwards each lifecycle callback, activity result and new intent to the ZSSDK
 * singleton. On creation it also hands itself to the channel proxy so the SDK result callback gets
 * installed.
 */
package com.zs.sdk.channel.ttjh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zs.sdk.channel.IChannelProxy;

import work.zs.mid.sdk.ZSSDK;

public class ChannelActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZSSDK.getsInst().onCreate(this);
        // The cast requires the registered proxy to be the ttjh ChannelProxy that
        // ChannelApplication creates in onCreate; another proxy type throws ClassCastException,
        // and no proxy at all gives a NullPointerException on the next line.
        ChannelProxy channelProxy = (ChannelProxy) IChannelProxy.Instance();
        channelProxy.initInActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ZSSDK.getsInst().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZSSDK.getsInst().onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ZSSDK.getsInst().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ZSSDK.getsInst().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZSSDK.getsInst().onDestroy(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ZSSDK.getsInst().onRestart(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ZSSDK.getsInst().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ZSSDK.getsInst().onNewIntent(intent);
    }
}
