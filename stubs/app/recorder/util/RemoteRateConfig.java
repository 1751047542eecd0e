package app.recorder.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the app's remote rate configuration (not served here): stores the values of
 * assets/rate_config.properties in recorder_rate_prefs, each only where nothing is stored yet, so
 * that the app's own later writes (don't show again, a raised show interval) stay.
 */
public class RemoteRateConfig {
    public static void apply(Context context) {
        Properties values = new Properties();
        try (InputStream in = context.getAssets().open("rate_config.properties")) {
            values.load(in);
        } catch (IOException e) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("recorder_rate_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : values.stringPropertyNames()) {
            if (!prefs.contains(key)) {
                editor.putString(key, values.getProperty(key));
            }
        }
        editor.apply();
    }
}
