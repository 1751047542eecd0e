/*
 * Writes a message to the Android debug log under the given tag.
 */
package lib.log.util.debug;

import android.util.Log;

public class Logger {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
