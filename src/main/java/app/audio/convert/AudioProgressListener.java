/*
 * Passes native compose progress to AudioComposer: each value is divided by 100 and reported as
 * stage 3 for item 0, so 50 becomes 0.6 + 0.4*0.5 = 0.8; message is ignored.
 */
package app.audio.convert;

import com.bradalio.newvideo.creator.save.audio.guard.AudioNativeUtils;

public class AudioProgressListener implements AudioNativeUtils.AudioNativeUtilsListener {
    public final AudioComposer composer;

    public AudioProgressListener(AudioComposer composer) {
        this.composer = composer;
    }

    @Override // com.bradalio.newvideo.creator.save.audio.guard.AudioNativeUtils.AudioNativeUtilsListener
    public void onAudioNativeUtilsProcessing(int message, int value) {
        composer.reportProgress(3, 1.0f * value / 100.0f, 0);
    }
}
