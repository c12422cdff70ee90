/*
 * Starts a channel's game activity under Robolectric with StandInServer running, calls
 * GameSdkProxy's static methods by name from the calls system property, and after startup and
 * after each call prints only the ConchJNI scripts it has not printed before.
 */
package com.zs.game;

import android.app.Activity;

import com.zs.sdk.GameSdkProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.StandInServer;

/**
 * Starts the app under Robolectric and plays the game's JS side: calls each GameSdkProxy method
 * named in -Dcalls (e.g. "login showBanner Vibrate=200") and prints what the game receives.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void ttjh() throws Exception {
        play(com.zs.sdk.channel.ttjh.MainActivity.class);
    }

    /**
     * Uses the empty channel's own Application class in place of the one the manifest names.
     */
    @Test
    @Config(application = com.zs.sdk.channel.empty.ChannelApplication.class)
    public void empty() throws Exception {
        play(com.zs.sdk.channel.empty.MainActivity.class);
    }

    private void play(Class<? extends Activity> game) throws Exception {
        StandInServer.start();
        try {
            Robolectric.buildActivity(game).setup();
            System.out.println("started " + game.getName());
            int shown = print(0);
            // An unset property gives "", which splits into one empty string; the isEmpty check
            // skips it.
            for (String call : System.getProperty("calls", "").trim().split("\\s+")) {
                if (call.isEmpty()) {
                    continue;
                }
                // Only Vibrate takes an argument, the int after '=', or 100 when there is none:
                // "Vibrate=200" calls Vibrate(200). Any other name must be a static method with no
                // parameters.
                String[] nameAndArg = call.split("=");
                Object value = nameAndArg[0].equals("Vibrate")
                        ? GameSdkProxy.class.getMethod("Vibrate", int.class).invoke(null, Integer.parseInt(nameAndArg.length > 1 ? nameAndArg[1] : "100"))
                        : GameSdkProxy.class.getMethod(nameAndArg[0]).invoke(null);
                System.out.println("> " + call + (value == null ? "" : " returned " + value));
                shown = print(shown);
            }
        } finally {
            StandInServer.stop();
        }
    }

    /**
     * Waits for the log to go quiet, prints the scripts from index shown onward, and returns the
     * new count for the next call.
     */
    private int print(int shown) throws Exception {
        Play.settle();
        List<String> scripts = Play.js();
        for (String script : scripts.subList(shown, scripts.size())) {
            System.out.println("JS < " + script);
        }
        return scripts.size();
    }
}
