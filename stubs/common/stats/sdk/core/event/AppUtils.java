package common.stats.sdk.core.event;

import android.util.Log;

/**
 * Stand-in for the statistics SDK's event call: logs the event instead of sending it.
 */
public class AppUtils {
    public static void onEvent(String event) {
        Log.i("AppUtils", event);
    }
}
