package lib.common.base.support.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class CommonUtils {

    /**
     * The string stored under key in the given preferences file, or null when there is none.
     */
    public static String getValue(Context context, String prefsFile, String key) {
        return context.getSharedPreferences(prefsFile, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void trackPage(String page) {
        MobclickAgent.onPageStart(page);
    }
}
