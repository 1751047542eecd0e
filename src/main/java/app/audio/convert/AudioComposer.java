/*
 * Checks a list of audio items and hands the usable ones to AudioNativeUtils, which composes them
 * into one output file. It also folds progress from several sources into a single rising value for
 * a ComposeCallback. startCompose removes unusable items, deletes any old output and starts the
 * native compose. AudioProgressListener feeds native percentages back as stage 3, and
 * AudioRecorder's PCM-to-WAV copy reports as stage 2 through reportProgressOf. reportProgress
 * keeps lastStage, accumulatedProgress and lastReportedPercent across calls, so that state carries
 * over between runs of the same instance.
 */
package app.audio.convert;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.bradalio.newvideo.creator.save.audio.guard.AudioComposeItem;
import com.bradalio.newvideo.creator.save.audio.guard.AudioConvertParam;
import com.bradalio.newvideo.creator.save.audio.guard.AudioNativeUtils;

import java.io.File;

public class AudioComposer {

    public Context context;
    public boolean isComposing = false;
    public boolean isFinished = false;
    public String name = null;

    /**
     * Stage-3 progress is mapped to firstStageWeight + secondStageWeight * value, which runs from
     * 0.6 up to 1.0.
     */
    public float firstStageWeight = 0.6F;
    public float secondStageWeight = 0.4F;

    /**
     * These split one item's share in stageWeights: stage 1 fills up to mixWeight of it, and other
     * stages below 3 fill from mixWeight to mixWeight + fadeWeight.
     */
    public float mixWeight = 0.8F;
    public float fadeWeight = 0.2F;

    /**
     * Per-item shares indexed by idx in reportProgress; it must be non-null before any report
     * below stage 3. An idx at or past its length leaves progress at 0, which is never reported.
     */
    public float[] stageWeights = null;

    public ComposeCallback callback;

    public AudioConvertParam convertParam = null;

    public AudioNativeUtils nativeUtils = null;

    /**
     * lastStage is the highest item index seen so far. accumulatedProgress holds the summed shares
     * of finished items, or the last stage-3 value. lastReportedPercent holds the last reported
     * progress in thousandths.
     */
    public int lastStage = 0;
    public float accumulatedProgress = 0.0F;
    public int lastReportedPercent = 0;

    public AudioComposer(Context context, AudioConvertParam convertParam, String name) {
        this.context = context;
        this.convertParam = convertParam;
        this.name = name;
    }

    /**
     * Static entry point that AudioRecorder uses to push copy progress into a given composer.
     */
    public static void reportProgressOf(AudioComposer composer, int stage, float value, int idx) {
        composer.reportProgress(stage, value, idx);
    }

    /**
     * Returns true only for a non-empty path that names an existing file; a null or empty path, or
     * an exception while checking, gives false.
     */
    public final boolean fileExists(String filePath) {
        if (filePath != null && !TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                if (file.exists()) {
                    return true;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return false;
        } else {
            return false;
        }
    }

    public interface ComposeCallback {
        void onComposeFinished();

        void onComposeSucceeded(String outPath);

        void onProgressUpdate(float progress);
    }

    /**
     * Returns the native composeAudio result. It returns -1 without starting when there are no
     * items, when isComposing is set, or when every item is removed; each of these paths calls
     * onComposeFinished if a callback is set.
     */
    public final int startCompose() {
        int result = -1;
        if (this.convertParam != null && this.convertParam.audioList != null && this.convertParam.audioList.size() != 0) {
            if (isComposing) {
                if (callback != null) {
                    callback.onComposeFinished();
                }
                return -1;
            }
        } else {
            if (callback != null) {
                callback.onComposeFinished();
            }
            return -1;
        }
        // The native config is initialized before a new AudioNativeUtils is created, and the
        // listener routes that object's progress into reportProgress.
        AudioNativeUtils.initConfig(context);
        nativeUtils = new AudioNativeUtils();
        nativeUtils.setAudioNativeUtilsListener(new AudioProgressListener(this));
        int idx = 0;
        // idx advances only when an item is kept: remove shifts the next item into the same index,
        // so that item is checked next without being skipped.
        while (idx < convertParam.audioList.size()) {
            AudioComposeItem item = convertParam.audioList.get(idx);
            try {
                // An item is kept only if its file exists, isSupportFileFormat returns zero or
                // more, and its duration is positive.
                if (new File(item.wavFileName).exists()) {
                    if (nativeUtils.isSupportFileFormat(item.wavFileName) >= 0) {
                        if (item.mAudioDurationMs > 0) {
                            idx++;
                        } else {
                            convertParam.audioList.remove(item);
                        }
                    } else {
                        convertParam.audioList.remove(item);
                    }
                } else {
                    convertParam.audioList.remove(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // an item that cannot be checked is kept and skipped
                idx++;
            }
        }
        if (convertParam.audioList.size() > 0) {
            try {
                File file = new File(convertParam.outputFileName);
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return nativeUtils.composeAudio(convertParam);
        }
        if (callback != null) {
            callback.onComposeFinished();
        }
        return result;
    }

    /**
     * Stage 3 replaces the accumulated value, while stages below 3 add per-item shares as idx
     * moves forward. Example with stageWeights {0.3, 0.3}: stage 1, idx 0, value 0.5 gives
     * 0.8*0.3*0.5 = 0.12; stage 2, idx 0, value 0.5 gives (0.8+0.2*0.5)*0.3 = 0.27.
     */
    public final void reportProgress(int stage, float value, int idx) {
        if (callback == null) {
            return;
        }
        float progress = 0.0f;
        if (stage >= 3) {
            progress = this.firstStageWeight + this.secondStageWeight * value;
            this.accumulatedProgress = progress;
        } else {
            // Moving to a new item adds the previous item's share once. idx 0 never adds anything
            // because lastStage starts at 0.
            if (idx > this.lastStage) {
                this.lastStage = idx;
                int i = this.lastStage - 1;
                if (i >= 0) {
                    float[] fArr = this.stageWeights;
                    if (i < fArr.length) {
                        this.accumulatedProgress += fArr[i];
                    }
                }
            }
            float[] fArr2 = this.stageWeights;
            if (idx < fArr2.length) {
                if (stage == 1) {
                    progress = this.accumulatedProgress + (this.mixWeight * fArr2[idx] * value);
                } else {
                    progress = this.accumulatedProgress + ((this.mixWeight + (this.fadeWeight * value)) * fArr2[idx]);
                }
            }
        }
        if (progress < 0.0f) {
            progress = 0.0f;
        } else if (progress > 1.0f) {
            progress = 1.0f;
        }
        // Progress is compared in thousandths and only a strict rise is reported; for example 0.8
        // becomes 800 and is dropped if 800 or more was already sent.
        int intValue = (int) (progress * 1000.0f);
        if (intValue > this.lastReportedPercent) {
            this.lastReportedPercent = intValue;
            this.callback.onProgressUpdate(progress);
        }
    }

    /**
     * Returns 0 when the source cannot be set or the extracted value is null or not an integer;
     * the retriever is released in either case.
     */
    public final int getDurationMs(String str){
        int duration = 0;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(str);
            duration = Integer.parseInt(mediaMetadataRetriever.extractMetadata(9));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mediaMetadataRetriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duration;
    }
}
