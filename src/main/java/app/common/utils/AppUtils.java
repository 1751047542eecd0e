/*
 * Static helpers for the display size in pixels, dp-to-pixel conversion, a minute:second timer
 * text and debug logging.
 */
package app.common.utils;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;

import java.util.Locale;

public class AppUtils {

    public static int getScreenWidth(Context context) {
        // Read from the resources' display metrics each call.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Milliseconds as mm:ss; 125000 gives "02:05".
     */
    public static String formatTime(long ms) {
        // Minutes do not wrap at an hour, so 3725000 ms gives "62:05".
        return String.format(Locale.US, "%02d:%02d", ms / 60000, ms / 1000 % 60);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
