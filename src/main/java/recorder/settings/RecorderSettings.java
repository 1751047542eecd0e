/*
 * Holds one shared recorder configuration, built from stored preferences and the RecordSettings
 * holder, and publishes it as a RecorderConfig through LiveData. The constructor also picks which
 * resolution name list RecorderConstants exposes, based on screen size. Setters update their
 * backing store and the single snapshot object, then call setValue again with that same object.
 * The option getters return the shared arrays directly.
 */
package recorder.settings;

import androidx.lifecycle.MutableLiveData;

import app.recorder.config.RecordSettings;
import app.recorder.config.RecorderConstants;

import common.util.AppUtils;
import common.util.Prefs;

import com.blankj.utilcode.util.Utils;
import com.quanevex.screen.recorder.R;

/**
 * Singleton holding the recording settings and publishing them through LiveData
 */
public class RecorderSettings implements SettingsProvider {

    /**
     * Shared instance from RecordSettings.SettingsHolder; the resolution and audio setters write
     * into it directly.
     */
    public final RecordSettings recorderPrefs;

    public int delaySeconds;
    public boolean useFloatWindow;
    public boolean usePicFloat;
    public boolean hideFloatWhenRecording;
    public boolean exitWhenFloatClosed;
    public boolean stopWhenScreenLocked;
    public boolean useCamera;

    /**
     * Read once at class initialization from the app's resources, so Utils.getApp() must already
     * return the application by then.
     */
    public static final String[] qualityNames = Utils.getApp()
            .getResources().getStringArray(R.array.video_quality_names);

    /**
     * LiveData.setValue must run on the main thread, so the constructor and every setter have to
     * be called there.
     */
    public MutableLiveData<RecorderConfig> settingsLiveData = new MutableLiveData<>();

    /**
     * One object that is mutated in place and republished after each change.
     */
    public final RecorderConfig settingsSnapshot;

    public static RecorderSettings createVideoParams() {
        return InstanceHolder.instance;
    }

    public static class InstanceHolder {
        /**
         * Created by class initialization the first time InstanceHolder is touched, which is the
         * first createVideoParams call; the token passed is null.
         */
        public static RecorderSettings instance = new RecorderSettings(null);
    }

    public RecorderSettings(ConfigToken t) {
        int width = 0;
        int height = 0;
        try {
            width = AppUtils.getScreenWidth(Utils.getApp());
            height = AppUtils.getScreenHeight(Utils.getApp());
            // Picks the high list only when height is at least 1080 and width reaches about
            // 1080·height/width. For 2340×1080, 1080/2.1667 ≈ 498, so it passes. For 1080×2340 the
            // bound is about 2340, so 1080 fails and the low list is used. A height of 0 fails the
            // first test before any division happens.
            if (height >= 1080 && width >= (int) (1080.0F / ((float) width / height))) {
                RecorderConstants.resolutionNames = Utils.getApp()
                        .getResources().getStringArray(R.array.default_resolution_names);
            } else {
                RecorderConstants.resolutionNames = Utils.getApp()
                        .getResources().getStringArray(R.array.default_resolution_names_low);
            }
        } catch (Exception e) {
            // On failure, resolutionNames keeps whatever value it held before.
            e.printStackTrace();
        }

        recorderPrefs = RecordSettings.SettingsHolder.instance;

        // The delay defaults to 1 when unset; the boolean flags fall back to the Prefs default.
        delaySeconds = Prefs.getInstance().getInt("sp_config_delay", 1);
        useFloatWindow = Prefs.getInstance().getBoolean("sp_config_use_float");
        usePicFloat = Prefs.getInstance().getBoolean("sp_config_use_pic_float");
        hideFloatWhenRecording = Prefs.getInstance().getBoolean("sp_config_hide_float_when_recording");
        exitWhenFloatClosed = Prefs.getInstance().getBoolean("sp_config_exit_when_float_close");
        stopWhenScreenLocked = Prefs.getInstance().getBoolean("sp_config_stop_when_screen_lock");
        useCamera = Prefs.getInstance().getBoolean("sp_config_camera");

        settingsSnapshot = new RecorderConfig();
        settingsSnapshot.resolution = recorderPrefs.resolution;
        settingsSnapshot.bitrate = recorderPrefs.bitrate;
        settingsSnapshot.bitrateMode = recorderPrefs.bitrateMode;
        settingsSnapshot.frameRate = recorderPrefs.frameRate;
        settingsSnapshot.orientation = recorderPrefs.orientation;
        settingsSnapshot.audioEnabled = recorderPrefs.audioEnabled;
        settingsSnapshot.delaySeconds = delaySeconds;

        settingsSnapshot.useFloatWindow = useFloatWindow;
        settingsSnapshot.usePicFloat = usePicFloat;
        settingsSnapshot.hideFloatWhenRecording = hideFloatWhenRecording;
        settingsSnapshot.exitWhenFloatClosed = exitWhenFloatClosed;
        settingsSnapshot.stopWhenScreenLocked = stopWhenScreenLocked;
        settingsSnapshot.useCamera = useCamera;
        settingsSnapshot.savePath = recorderPrefs.savePath;
        settingsSnapshot.shotSavePath = recorderPrefs.shotSavePath;
        // These three flags are read straight into the snapshot and have no matching field on this
        // class.
        settingsSnapshot.autoStart = Prefs.getInstance().getBoolean("sp_config_auto_start");
        settingsSnapshot.countdown = Prefs.getInstance().getBoolean("sp_config_countdown");
        settingsSnapshot.hideNotification = Prefs.getInstance().getBoolean("sp_config_hide_notification");
        settingsLiveData.setValue(settingsSnapshot);
    }

    public void setResolution(int resolution) {
        recorderPrefs.resolution = resolution;

        Prefs.getInstance().putInt("sp_video_resolution", resolution);
        settingsSnapshot.resolution = resolution;
        settingsLiveData.setValue(settingsSnapshot);
    }

    public void setCamera(boolean camera) {
        // Only the snapshot changes here; the useCamera field and the "sp_config_camera"
        // preference keep their old values.
        settingsSnapshot.useCamera = camera;
        settingsLiveData.setValue(settingsSnapshot);
    }

    public void setUsePicFloat(boolean useFloat) {
        usePicFloat = useFloat;
        Prefs.getInstance().putBoolean("sp_config_use_pic_float", usePicFloat);
        settingsSnapshot.usePicFloat = useFloat;
        settingsLiveData.setValue(settingsSnapshot);
    }

    public void setUseFloatWindow(boolean useFloat) {
        useFloatWindow = useFloat;
        Prefs.getInstance().putBoolean("sp_config_use_float", useFloatWindow);
        settingsSnapshot.useFloatWindow = useFloat;
        settingsLiveData.setValue(settingsSnapshot);
    }

    public String[] getFpsOptions() {
        return RecorderConstants.fpsNames;
    }

    public String[] getResolutionNames() {
        return RecorderConstants.resolutionNames;
    }

    /**
     * Returns the quality names loaded at class initialization, not the resolution list.
     */
    public String[] getResolutionHeight() {
        return qualityNames;
    }

    public String[] getOrientationOptions() {
        return RecorderConstants.orientationNames;
    }

    public String[] getBitrateOptions() {
        return RecorderConstants.bitrateNames;
    }

    public String[] getDelayOptions() {
        return RecorderConstants.delayNames;
    }

    public void setAudioEnabled(boolean isCheck) {
        recorderPrefs.audioEnabled = isCheck;
        Prefs.getInstance().putBoolean("sp_audio_enable", isCheck);
        settingsSnapshot.audioEnabled = isCheck;
        settingsLiveData.setValue(settingsSnapshot);
    }
}
