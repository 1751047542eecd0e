/*
 * Loads recording preferences from Prefs into public fields at construction and turns them into a
 * VideoParams snapshot. Fixed MediaRecorder codec, source and audio values sit beside the stored
 * choices. createVideoParams maps the stored indexes for orientation, frame rate and bitrate to
 * concrete numbers, and getResolutionHeight supplies the size ladder. The shared instance lives in
 * SettingsHolder, and reading RecorderConstants requires the application from Utils.getApp to be
 * available.
 */
package app.recorder.config;

import android.media.MediaRecorder;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ScreenUtils;

import common.util.Prefs;

/**
 * Recording preferences loaded from Prefs. The two path setters persist only paths that
 * FileUtils.createOrExistsDir accepts.
 */
public class RecordSettings {
    public int videoSource = MediaRecorder.VideoSource.SURFACE;
    public int videoEncoder = MediaRecorder.VideoEncoder.H264;
    public int audioEncoder = MediaRecorder.AudioEncoder.AAC;
    public int audioSource = MediaRecorder.AudioSource.MIC;
    public int outputFormat = MediaRecorder.OutputFormat.MPEG_4;
    public int audioBitrate = 192;
    public int audioChannels = 1;
    /**
     * Reading RecorderConstants here runs its static initializer, which queries the device output
     * sample rate.
     */
    public int audioSampleRate = RecorderConstants.sampleRate;
    /**
     * resolution, bitrate, frameRate and orientation hold indexes that createVideoParams and
     * getResolutionHeight translate into sizes and rates.
     */
    public int resolution;
    public int bitrate;
    public int bitrateMode;
    public int frameRate;
    public boolean audioEnabled;
    public int orientation;
    public String savePath;
    public String shotSavePath;

    /**
     * The holder argument is ignored; every field is read from Prefs, with resolution defaulting
     * to index 1 and both paths defaulting to the RecorderConstants directories.
     */
    public RecordSettings(EmptyHolder holder) {
        resolution = Prefs.getInstance().getInt("sp_video_resolution", 1);
        bitrate = Prefs.getInstance().getInt("sp_video_bitrate", 0);
        bitrateMode = Prefs.getInstance().getInt("sp_video_bitrate_ratio", 0);
        frameRate = Prefs.getInstance().getInt("sp_video_fps", 0);
        audioEnabled = Prefs.getInstance().getBoolean("sp_audio_enable");
        orientation = Prefs.getInstance().getInt("sp_screen_orientation", 0);
        savePath = Prefs.getInstance().getString("sp_save_path", RecorderConstants.saveDir);
        shotSavePath = Prefs.getInstance().getString("sp_shot_save_path", RecorderConstants.shotDir);
    }

    /**
     * The field and the stored preference change only when the directory exists or can be created;
     * otherwise both keep their previous values.
     */
    public void setSavePath(String s) {
        if (FileUtils.createOrExistsDir(s)) {
            savePath = s;
            Prefs.getInstance().put("sp_save_path", s);
        }
    }

    public void setShotSavePath(String s) {
        if (FileUtils.createOrExistsDir(s)) {
            shotSavePath = s;
            Prefs.getInstance().put("sp_shot_save_path", s);
        }
    }

    /**
     * Built on first access of SettingsHolder, as Java class initialization guarantees, so Prefs
     * is read once for the shared instance.
     */
    public static class SettingsHolder {
        public static RecordSettings instance = new RecordSettings(null);
    }

    /**
     * Returns a fresh VideoParams on each call, and the screen size is read at call time, so a
     * later rotation changes the result.
     */
    public VideoParams createVideoParams() {
        VideoParams params = new VideoParams();
        int[] size = new int[2];
        int width = ScreenUtils.getScreenWidth();
        int height = ScreenUtils.getScreenHeight();

        // Mode 0 keeps the screen aspect ratio and puts the chosen resolution height on the
        // shorter side: for a 1000x2000 screen the ratio is 2.0, so at index 1 with the larger
        // ladder the width is 720 and the height 1440. Modes 1 and 2 use the raw screen size, with
        // the short side as the width or as the height. Any other value leaves the size at 0x0.
        switch (orientation) {
            case 0:  // system mode;
                float ratio = height * 1f / width;
                if (ratio < 1f) {
                    height = getResolutionHeight();
                    width = (int) (height / ratio);
                } else {
                    width = getResolutionHeight();
                    height = (int) (width * ratio);
                }
                size[0] = width;
                size[1] = height;
                break;
            case 1:  // portrait;
                size[0] = Math.min(width, height);
                size[1] = Math.max(width, height);
                break;
            case 2:  // landscape;
                size[0] = Math.max(width, height);
                size[1] = Math.min(width, height);
                break;
        }

        params.width = size[0];
        params.height = size[1];
        params.videoEncoder = videoEncoder;
        params.audioEncoder = audioEncoder;
        params.videoSource = videoSource;

        // Index 0, index 5 and any unlisted value give 25.
        switch (frameRate) {
            case 1: params.frameRate = 60; break;
            case 2: params.frameRate = 50; break;
            case 3: params.frameRate = 40; break;
            case 4: params.frameRate = 30; break;
            case 6: params.frameRate = 20; break;
            case 7: params.frameRate = 15; break;
            default: params.frameRate = 25; break;
        }

        // Index 1 gives 80*1024*1024/80 = 1,048,576. Index 0, index 5 and any unlisted value fall
        // to the default.
        switch (bitrate) {
            case 1:
                params.bitrate = 80 * 1024 * 1024 / 80;
                break;
            case 2:
                params.bitrate = 200 * 1024 * 1024 / 80;
                break;
            case 3:
                params.bitrate = 280 * 1024 * 1024 / 80;
                break;
            case 4:
                params.bitrate = 360 * 1024 * 1024 / 80;
                break;
            case 6:
                params.bitrate = 10276045;
                break;
            case 7:
                params.bitrate = 12582912;
                break;
            case 8:
                params.bitrate = 25165824;
                break;
            case 9:
                params.bitrate = 50331648;
                break;
            default:
                params.bitrate = 7130317;
                break;
        }
        params.audioEnabled = audioEnabled;
        params.outputFormat = outputFormat;
        params.audioSource = audioSource;
        params.audioBitrate = audioBitrate;
        params.audioChannels = audioChannels;
        params.audioSampleRate = audioSampleRate;
        params.savePath = savePath;
        params.screenshotPath = shotSavePath;
        return params;
    }

    /**
     * The ladder depends on how many resolution names the resources provide. With more than five,
     * index 0 is 1080 and each step drops one rung, reaching 240 at index 5. Otherwise index 0 is
     * 720 and the ladder reaches 240 at index 4. Index 5 is 240 either way, and unknown indexes
     * give 720.
     */
    public final int getResolutionHeight() {
        boolean flag = RecorderConstants.resolutionNames.length > 5;
        switch (resolution) {
            case 0:
                return flag ? 1080 : 720;
            case 1:
                return flag ? 720 : 540;
            case 2:
                return flag ? 540 : 480;
            case 3:
                return flag ? 480 : 360;
            case 4:
                return flag ? 360 : 240;
            case 5:
                return 240;
            default:
                return 720;
        }
    }
}
