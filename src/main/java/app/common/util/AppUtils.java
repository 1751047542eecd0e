/*
 * Static helpers for debug logging, analytics events and reading string preferences from private
 * files.
 */
package app.common.util;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

public class AppUtils {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logEvent(Context context, String category, String action, String label) {
        // The event value is action and label joined by a colon, so "play" and "intro" give
        // "play:intro".
        MobclickAgent.onEvent(context, category, action + ":" + label);
    }

    /**
     * "" when the file has no such key.
     */
    public static String getPrefString(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }
}
