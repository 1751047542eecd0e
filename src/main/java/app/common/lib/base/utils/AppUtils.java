/*
 * Static helpers for analytics events, debug logging, string preferences in private files, and
 * formatting a millisecond duration as a timer text.
 */
package app.common.lib.base.utils;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

public class AppUtils {

    public static void logEvent(Context context, String category, String action, String label) {
        // The event value joins action and label with a colon, so action "play" and label "intro"
        // give "play:intro".
        MobclickAgent.onEvent(context, category, action + ":" + label);
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static String getPreference(Context context, String file, String key) {
        // A key that is not stored returns the empty string.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setPreference(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * Milliseconds as mm:ss; 125000 gives "02:05".
     */
    public static String formatTime(long ms) {
        // Minutes do not wrap at an hour, so 3725000 ms gives "62:05".
        return String.format(Locale.US, "%02d:%02d", ms / 60000, ms / 1000 % 60);
    }
}
