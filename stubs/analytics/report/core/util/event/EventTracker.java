package analytics.report.core.util.event;

import android.util.Log;

/**
 * Stand-in for the analytics event reporter: logs each event instead of sending it.
 */
public class EventTracker {
    public static void track(String event, String key, String value) {
        Log.i("EventTracker", event + " " + key + "=" + value);
    }
}
