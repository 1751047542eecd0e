package app.helper.base.util.common;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class AppUtils {

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Reports an analytics event: category and key name it, value is its label.
     */
    public static void reportEvent(Context context, String category, String key, String value) {
        MobclickAgent.onEvent(context, category + "_" + key, value);
    }
}
