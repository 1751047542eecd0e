/*
 * Static helpers on an Android context: dpToPx converts density-independent pixels through the
 * display metrics, getScreenWidth returns their width in pixels, and log writes at debug level.
 */
package b.helper.base.common.util;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;

public class AppUtils {

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
