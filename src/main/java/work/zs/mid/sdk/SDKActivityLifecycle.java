/*
 * Contract for forwarding a game activity's lifecycle to the middleware; most calls carry the
 * activity, while onNewIntent and onActivityResult receive only intent and result values.
 */
package work.zs.mid.sdk;

import android.app.Activity;
import android.content.Intent;

/**
 * 游戏 Activity 需要转发给中间件的生命周期
 */
public interface SDKActivityLifecycle {

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
