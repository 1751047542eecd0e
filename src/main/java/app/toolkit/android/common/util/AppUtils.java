/*
 * Small helpers that convert density-independent pixels to pixels and send analytics events, each
 * using the context passed in.
 */
package app.toolkit.android.common.util;

import android.content.Context;
import android.util.TypedValue;

import com.umeng.analytics.MobclickAgent;

public class AppUtils {

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static void logEvent(Context context, String category, String action, String label) {
        // The action and the label are joined as one "action:label" value, so "share" and "video"
        // are sent as "share:video".
        MobclickAgent.onEvent(context, category, action + ":" + label);
    }
}
