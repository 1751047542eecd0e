/*
 * Converts dp to pixels and reads screen width and height from a Context's display metrics. dp2px
 * multiplies by density and adds 0.5 before truncating, which rounds to nearest for non-negative
 * input: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
 */
package app.floatwindow;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {

    // Touched on some calls; every flip of the flag is undone right away.
    public static boolean flag = true;
    /**
     * Each dp2px call adds 6 and each getScreenHeight call adds 4; getScreenWidth leaves it
     * unchanged.
     */
    public static int counter = 624;

    public static int dp2px(Context c, float dp) {
        flag ^= true;
        counter++;
        flag ^= true;
        flag ^= true;
        counter++;
        flag ^= true;
        c.getResources();
        flag ^= true;
        counter++;
        flag ^= true;
        flag ^= true;
        counter++;
        flag ^= true;
        float scale = c.getResources().getDisplayMetrics().density;
        flag ^= true;
        counter++;
        flag ^= true;
        flag ^= true;
        counter++;
        flag ^= true;
        // The int cast truncates toward zero, so the 0.5 offset is what turns truncation into
        // rounding.
        return (int) (dp * scale + 0.5f);
    }

    public static int getScreenWidth(Context c) {
        DisplayMetrics metrics = c.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context c) {
        flag ^= true;
        counter++;
        flag ^= true;
        flag ^= true;
        counter++;
        flag ^= true;
        DisplayMetrics metrics = c.getResources().getDisplayMetrics();
        int heightPixels = metrics.heightPixels;
        flag ^= true;
        counter++;
        flag ^= true;
        flag ^= true;
        counter++;
        flag ^= true;
        return heightPixels;
    }

}
