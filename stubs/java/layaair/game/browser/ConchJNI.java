// Stand-in for the LayaAir engine's JNI bridge: a script meant for the game's JavaScript is logged instead of run.
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {
    /** Logs the script with tag "ConchJNI", where tests read what reached JS. */
    public static void RunJS(String script) {
        Log.i("ConchJNI", script);
    }
}
