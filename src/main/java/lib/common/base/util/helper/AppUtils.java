/*
 * Static helpers for string preferences, debug logging, dp-to-pixel conversion, mm:ss formatting
 * and screen width, each reading what it needs from the given Context.
 */
package lib.common.base.util.helper;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;

import java.util.Locale;

public class AppUtils {

    public static String getPref(Context context, String file, String key) {
        // A missing key reads as the empty string, not null.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setPref(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static float dpToPx(Context context, float dp) {
        // Scales by the display density, so 10 dp on a density-2 screen gives 20 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Milliseconds as mm:ss; 125000 gives "02:05".
     */
    public static String formatDuration(long ms) {
        // Minutes are not wrapped into hours, so 3725000 ms gives "62:05".
        return String.format(Locale.US, "%02d:%02d", ms / 60000, ms / 1000 % 60);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
