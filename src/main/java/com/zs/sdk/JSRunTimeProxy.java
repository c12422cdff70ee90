/*
 * Runs onNativeMessage(object, msg) in the script engine, logging any exception instead of passing
 * it to the caller.
 */
package com.zs.sdk;

import layaair.game.browser.ConchJNI;

public class JSRunTimeProxy {
    public static void postMsg(String object, String msg) {
        try {
            String js = String.format("onNativeMessage('%s','%s')", object, msg);
            ConchJNI.RunJS(js);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
