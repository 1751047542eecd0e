package b.d.b.b.o;

import android.util.Log;

/**
 * Stand-in for the Pangle SDK's debug log.
 */
public class D {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
