/*
 * Process-wide static slots for the Android context and two shared flags.
 */
package app.context;

import android.content.Context;

public class AppContext {
    public static Context context;
    public static boolean ready, debugMode;
}
