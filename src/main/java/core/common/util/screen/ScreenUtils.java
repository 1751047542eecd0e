/*
 * Converts dp to pixels with the system density, needing no Context.
 */
package core.common.util.screen;

import android.content.res.Resources;

public class ScreenUtils {

    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
