/*
 * Converts density-independent pixels to screen pixels using the current display metrics.
 */
package app.common.util.display.metrics;

import android.content.Context;
import android.util.TypedValue;

public class AppUtils {

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
