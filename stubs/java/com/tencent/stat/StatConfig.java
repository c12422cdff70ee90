// Stand-in for the Tencent stats SDK (com.tencent.stat): its debug switch.
package com.tencent.stat;

public class StatConfig {
    static boolean sDebug;

    public static void setDebugEnable(boolean debug) {
        sDebug = debug;
    }
}
