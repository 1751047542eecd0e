/*
 * Computes app-wide recording constants once, in a static initializer that needs the running
 * application from Utils.getApp. It sets the device output sample rate, default video and
 * screenshot folders under external storage, and option name arrays read from string-array
 * resources.
 */
package app.recorder.config;

import android.content.Context;
import android.media.AudioManager;
import android.os.Environment;

import com.blankj.utilcode.util.Utils;
import com.quanevex.screen.recorder.R;

import java.io.File;

public class RecorderConstants {

    public static final int sampleRate;

    public static final String saveDir;
    public static final String shotDir;

    /**
     * Unlike the other arrays this one is not final; its length decides which height ladder
     * RecordSettings.getResolutionHeight uses.
     */
    public static String[] resolutionNames;
    public static final String[] bitrateNames;
    public static final String[] fpsNames;
    public static final String[] orientationNames;
    public static final String[] delayNames;

    static {
        AudioManager audioManager = (AudioManager) Utils.getApp().getSystemService(Context.AUDIO_SERVICE);
        String ssr = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
        // When AudioManager reports no value for the property, 44100 is used.
        sampleRate = ssr == null ? 44100 : Integer.parseInt(ssr);
        // Both folders sit under a ScreenRecorder folder and are named after the standard Movies
        // and Pictures directory names; nothing here creates them.
        saveDir = (Environment.getExternalStorageDirectory().getAbsolutePath() +
                        File.separator +
                        "ScreenRecorder" +
                        File.separator +
                        Environment.DIRECTORY_MOVIES);
        shotDir = (Environment.getExternalStorageDirectory().getAbsolutePath() +
                        File.separator +
                        "ScreenRecorder" +
                        File.separator +
                        Environment.DIRECTORY_PICTURES);

        resolutionNames = getString(R.array.default_resolution_names);
        bitrateNames = getString(R.array.bitrate_names);
        delayNames = getString(R.array.delay_names);
        fpsNames = getString(R.array.fps_names);
        orientationNames = getString(R.array.orientation_names);
    }

    private static String[] getString(int res) {
        return Utils.getApp()
                .getResources()
                .getStringArray(res);
    }

}
