/*
 * Static helpers for string preferences, analytics events, debug logging, screen metrics and a
 * per-view click throttle kept in one shared map.
 */
package common.util;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

import com.umeng.analytics.MobclickAgent;

public class AppUtils {

    public static String getPreference(Context context, String file, String key) {
        // A key that was never stored reads back as the empty string.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putPreference(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void logEvent(Context context, String category, String action, String label) {
        // Action and label are joined with a colon into one value, e.g. "save" and "ok" give
        // "save:ok".
        MobclickAgent.onEvent(context, category, action + ":" + label);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float dpToPx(Context context, float dp) {
        // E.g. 16 dp at density 2.0 gives 32 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Weak keys mean the map does not keep views alive after they are discarded.
     */
    public static final Map<View, Long> lastClickTimes = new WeakHashMap<>();

    /**
     * True when the click may proceed: the view accepted no click in the last 500 ms.
     */
    public static boolean isFastClick(View view) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastClickTimes.get(view);
        // Only accepted clicks are stored. With clicks at 1000, 1300 and 1600 ms, the second is
        // refused (300 < 500) and the third passes, since it is measured from 1000.
        if (last != null && now - last < 500) {
            return false;
        }
        lastClickTimes.put(view, now);
        return true;
    }
}
