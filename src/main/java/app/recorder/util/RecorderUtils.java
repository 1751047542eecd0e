/*
 * Static helpers for the recorder. Analytics events go through the app context. Overlay layout
 * parameters use the overlay window type suited to the API level. Rate dialog values are stored as
 * strings in one private preferences file and read back as longs. The file also has dialog
 * factories and size and duration texts, the recording time the free space allows, and a video
 * file's duration from its metadata.
 */
package app.recorder.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import app.recorder.config.RecordSettings;
import app.recorder.config.VideoParams;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.MessageDialog;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.Locale;

/**
 * Recorder helpers: analytics events, float window parameters, rate dialog preferences, dialog
 * factories and size / duration texts.
 */
public class RecorderUtils {
    /**
     * Every value in this file is stored as a string and parsed by getRateValue.
     */
    private static final String RATE_PREFS = "recorder_rate_prefs";

    public static void reportEvent(String event) {
        MobclickAgent.onEvent(Utils.getApp(), event);
    }

    public static void reportEventValue(String event, String key, String value) {
        // Sends the event with one attribute, key mapped to value.
        MobclickAgent.onEvent(Utils.getApp(), event, Collections.singletonMap(key, value));
    }

    /**
     * Overlay window parameters, wrap content, translucent; not focusable unless asked.
     */
    public static WindowManager.LayoutParams createLayoutParams(Context context, boolean focusable) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Overlays need TYPE_APPLICATION_OVERLAY from API 26 (O) on; older versions use
        // TYPE_PHONE.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.TRANSLUCENT;
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen edges; without focus, key
        // input stays with the window behind.
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | (focusable ? 0 : WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return params;
    }

    public static WindowManager.LayoutParams createFloatParams(Context context) {
        // Float windows never take focus.
        return createLayoutParams(context, false);
    }

    public static long getShowMode(Context context) {
        return getRateValue(context, "show_mode");
    }

    public static long getShowInterval(Context context) {
        return getRateValue(context, "show_interval");
    }

    public static long getShowTimes(Context context) {
        return getRateValue(context, "show_times");
    }

    public static long getRunCount(Context context) {
        return getRateValue(context, "run_count");
    }

    public static boolean isReadyToShow(Context context) {
        // Any stored nonzero value counts; a missing or unparsable value reads as 0, so false.
        return getRateValue(context, "interval_reached") != 0;
    }

    public static void setIntervalReached(Context context, boolean reached) {
        // Stored as "1" or "0" so getRateValue can parse it.
        context.getSharedPreferences(RATE_PREFS, Context.MODE_PRIVATE).edit().putString("interval_reached", reached ? "1" : "0").apply();
    }

    /**
     * Counts one more start of the app.
     */
    public static void addRunCount(Context context) {
        // The count is read through getRunCount, so with no stored value it becomes "1".
        context.getSharedPreferences(RATE_PREFS, Context.MODE_PRIVATE).edit().putString("run_count", String.valueOf(getRunCount(context) + 1)).apply();
    }

    /**
     * RateChecker reads a stored 0 as "don't show again".
     */
    public static void setDontShowAgain(Context context) {
        context.getSharedPreferences(RATE_PREFS, Context.MODE_PRIVATE).edit().putString("recorder_dont_show_again", "0").apply();
    }

    private static long getRateValue(Context context, String key) {
        try {
            // A missing key defaults to "0" and non-numeric text also gives 0, so callers cannot
            // tell a missing value from a stored 0.
            return Long.parseLong(context.getSharedPreferences(RATE_PREFS, Context.MODE_PRIVATE).getString(key, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static ConfirmDialog createConfirmDialog(FragmentActivity activity) {
        return new ConfirmDialog(activity);
    }

    public static MessageDialog createMessageDialog(FragmentActivity activity) {
        return new MessageDialog(activity);
    }

    public static String formatFileSize(long bytes) {
        // The unit is chosen to fit the size, with two decimal places.
        return ConvertUtils.byte2FitMemorySize(bytes, 2);
    }

    /**
     * m:ss under an hour, h:mm:ss from an hour on.
     */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        // 3725000 ms is 3725 s and gives "1:02:05"; 125000 ms is 125 s and gives "02:05".
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Recording time the free space at the save path holds at the current video bitrate.
     */
    public static String getRecordTimeText() {
        VideoParams params = RecordSettings.SettingsHolder.instance.createVideoParams();
        // Bitrate in bits per second divided by 8 gives bytes per second, and free bytes divided
        // by that gives seconds: at 8000000 bps and 3600000000 bytes free this is 3600 s, shown as
        // "1:00:00". Integer division drops the fraction.
        return formatDuration(params.getAvailableStorage() / (params.bitrate / 8) * 1000);
    }

    /**
     * Duration in ms from the file's metadata, 0 when it cannot be read.
     */
    public static long getVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // A bad path makes setDataSource throw IllegalArgumentException, and non-numeric
            // metadata makes parseLong throw NumberFormatException; both are runtime exceptions
            // and give 0.
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                // Runs on every path so the retriever is always released; any exception from
                // release is ignored.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
