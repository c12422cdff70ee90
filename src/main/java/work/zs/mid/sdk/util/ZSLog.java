/*
 * Writes error logs only while ZSConf.showLog is true; otherwise each message is dropped.
 */
package work.zs.mid.sdk.util;

import android.util.Log;

import work.zs.mid.sdk.conf.ZSConf;

public class ZSLog {

    public static void error(String tag, String msg) {
        if (ZSConf.showLog) {
            Log.e(tag, msg);
        }
    }
}
