/*
 * Singleton whose getters and setters go straight through SPUtils.getInstance() to the default
 * preferences, with no caching of its own.
 */
package common.util;

import com.blankj.utilcode.util.SPUtils;

/**
 * The app's default SharedPreferences, through blankj SPUtils.
 */
public class Prefs {
    /**
     * Created eagerly when the class loads; it has no state, so sharing it has no ordering
     * concerns.
     */
    private static final Prefs INSTANCE = new Prefs();

    public static Prefs getInstance() {
        return INSTANCE;
    }

    public boolean getBoolean(String key) {
        // Without a default argument, SPUtils supplies its own default for a missing key.
        return SPUtils.getInstance().getBoolean(key);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return SPUtils.getInstance().getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return SPUtils.getInstance().getInt(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return SPUtils.getInstance().getString(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        SPUtils.getInstance().put(key, value);
    }

    public void putInt(String key, int value) {
        SPUtils.getInstance().put(key, value);
    }

    public void put(String key, String value) {
        SPUtils.getInstance().put(key, value);
    }
}
