/*
 * Lets the settings screen read and change recorder settings. Most setters follow one order: set
 * the field on the RecorderSettings object (or on its recorderPrefs), store the value in Prefs
 * under a fixed key, write it into settingsSnapshot, and republish that snapshot through
 * settingsLiveData so observers of getConfigData see the change. The same snapshot object is
 * changed in place and published again each time. Some setters hand the whole job to
 * RecorderSettings methods instead. Because setValue is used rather than postValue, these setters
 * must run on the main thread.
 */
package com.quanevex.screen.recorder.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import recorder.settings.RecorderConfig;
import recorder.settings.RecorderSettings;
import base.recorder.app.main.config.SettingsListener;
import common.util.Prefs;

public class ConfigViewModel extends ViewModel implements SettingsListener {
    public final RecorderSettings config;
    public final LiveData<RecorderConfig> configData;

    public ConfigViewModel() {
        config = RecorderSettings.createVideoParams();
        configData = config.settingsLiveData;
    }

    public LiveData<RecorderConfig> getConfigData() {
        return configData;
    }

    public void setUsePicFloat(boolean usePicFloat) {
        config.setUsePicFloat(usePicFloat);
    }

    public void setAudioEnabled(boolean audioEnabled) {
        config.setAudioEnabled(audioEnabled);
    }

    public void setUseFloatWindow(boolean useFloatWindow) {
        config.setUseFloatWindow(useFloatWindow);
    }

    public void setResolution(int resolution) {
        config.setResolution(resolution);
    }

    public String[] getDelayOptions() {
        return config.getDelayOptions();
    }

    /**
     * Stores the same value under both the use-float and use-pic-float keys, but only
     * useFloatWindow changes in the snapshot.
     */
    public void setUseFloat(boolean use) {
        config.useFloatWindow = use;
        Prefs.getInstance().putBoolean("sp_config_use_float", use);
        Prefs.getInstance().putBoolean("sp_config_use_pic_float", use);
        RecorderConfig snapshot = config.settingsSnapshot;
        snapshot.useFloatWindow = use;
        config.settingsLiveData.setValue(snapshot);
    }

    public void setStopWhenScreenLock(boolean stop) {
        config.stopWhenScreenLocked = stop;
        Prefs.getInstance().putBoolean("sp_config_stop_when_screen_lock", stop);
        RecorderConfig snapshot = config.settingsSnapshot;
        snapshot.stopWhenScreenLocked = stop;
        config.settingsLiveData.setValue(snapshot);
    }

    public void setExitWhenFloatClose(boolean exit) {
        config.exitWhenFloatClosed = exit;
        Prefs.getInstance().putBoolean("sp_config_exit_when_float_close", exit);
        RecorderConfig snapshot = config.settingsSnapshot;
        snapshot.exitWhenFloatClosed = exit;
        config.settingsLiveData.setValue(snapshot);
    }

    /**
     * Stored on recorderPrefs and in Prefs.
     */
    public void setScreenOrientation(int orientation) {
        // Orientation, bitrate and frame rate live on recorderPrefs rather than directly on
        // config.
        config.recorderPrefs.orientation = orientation;
        Prefs.getInstance().putInt("sp_screen_orientation", orientation);
        RecorderConfig snapshot = config.settingsSnapshot;
        snapshot.orientation = orientation;
        config.settingsLiveData.setValue(snapshot);
    }

    public String[] getOrientationOptions() {
        return config.getOrientationOptions();
    }

    public void setDelay(int delay) {
        config.delaySeconds = delay;
        Prefs.getInstance().putInt("sp_config_delay", delay);
        RecorderConfig snapshot = config.settingsSnapshot;
        snapshot.delaySeconds = delay;
        config.settingsLiveData.setValue(snapshot);
    }

    public void setFloatVisible(boolean floatVisible) {
        // Only the published snapshot changes: nothing goes to Prefs and config.useFloatWindow is
        // left as is.
        RecorderConfig snapshot = config.settingsSnapshot;
        snapshot.useFloatWindow = floatVisible;
        config.settingsLiveData.setValue(snapshot);
    }

    /**
     * Returns the resolution names, the choices for setResolution.
     */
    public String[] getQualityOptions() {
        return config.getResolutionNames();
    }

    public void setVideoBitrate(int bitrate) {
        config.recorderPrefs.bitrate = bitrate;
        Prefs.getInstance().putInt("sp_video_bitrate", bitrate);
        RecorderConfig snapshot = config.settingsSnapshot;
        snapshot.bitrate = bitrate;
        config.settingsLiveData.setValue(snapshot);
    }

    public String[] getBitrateOptions() {
        return config.getBitrateOptions();
    }

    public String[] getFpsOptions() {
        return config.getFpsOptions();
    }

    public void setVideoFps(int fps) {
        config.recorderPrefs.frameRate = fps;
        Prefs.getInstance().putInt("sp_video_fps", fps);
        RecorderConfig snapshot = config.settingsSnapshot;
        snapshot.frameRate = fps;
        config.settingsLiveData.setValue(snapshot);
    }

    public void setCamera(boolean camera) {
        config.setCamera(camera);
    }

    public void setAutoStart(boolean autoStart) {
        // Auto-start, countdown and hide-notification are stored in Prefs and the snapshot only;
        // no field on config is set.
        Prefs.getInstance().putBoolean("sp_config_auto_start", autoStart);
        RecorderConfig snapshot = config.settingsSnapshot;
        snapshot.autoStart = autoStart;
        config.settingsLiveData.setValue(snapshot);
    }

    public void setCountdown(boolean countdown) {
        Prefs.getInstance().putBoolean("sp_config_countdown", countdown);
        RecorderConfig snapshot = config.settingsSnapshot;
        snapshot.countdown = countdown;
        config.settingsLiveData.setValue(snapshot);
    }

    public void setHideNotification(boolean hide) {
        Prefs.getInstance().putBoolean("sp_config_hide_notification", hide);
        RecorderConfig snapshot = config.settingsSnapshot;
        snapshot.hideNotification = hide;
        config.settingsLiveData.setValue(snapshot);
    }
}
