/*
 * Holds one recording's settings, filled in by RecordSettings.createVideoParams. Its helpers query
 * the display density, look in the codec list for an encoder at the current width and height, and
 * read the free space at savePath.
 */
package app.recorder.config;

import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.util.Log;

import com.blankj.utilcode.util.Utils;

/**
 * 录像参数
 */
public class VideoParams {
    public int videoSource;
    public int videoEncoder;
    public int audioEncoder;
    public int audioSource;
    public int outputFormat;
    public String savePath;
    public String screenshotPath;
    public int width;
    public int height;
    public int bitrate;
    public int frameRate;
    public String outputFile;
    public boolean audioEnabled;
    public int audioBitrate;
    public int audioChannels;
    public int audioSampleRate;

    public int getDensityDpi() {
        DisplayMetrics metrics = Utils.getApp()
                .getResources()
                .getDisplayMetrics();
        return metrics.densityDpi;
    }

    public void setOutputFile(String file) {
        this.outputFile = file;
    }

    /**
     * Looks up an encoder for mimeType at the current width and height. No match returns false,
     * and an encoder name starting with OMX.google counts as software.
     */
    public final boolean isHardwareEncoder(String mimeType) {
        MediaCodecList mc = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        String name = mc.findEncoderForFormat(MediaFormat.createVideoFormat(mimeType, width, height));
        boolean result;
        if (name == null) {
            result = false;
            Log.d("Null Encoder: ", mimeType);
        } else {
            Log.d("Encoder", name);
            result = !name.startsWith("OMX.google");
        }
        return result;
    }

    /**
     * Any exception from StatFs, for example for an unreadable path, yields 0 bytes.
     */
    public long getAvailableStorage() {
        try {
            StatFs statFs = new StatFs(savePath);
            return statFs.getAvailableBytes();
        } catch (Exception e) {
            return 0;
        }
    }
}
