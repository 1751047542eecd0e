/*
 * Runs VideoRecorder.encodeAudio for its recorder on the executing thread, adding no state or
 * logic itself.
 */
package app.video.editor.core.saver;

/**
 * The audio encode thread started by VideoRecorder.startAudioEncoding.
 */
public class AudioEncodeTask implements Runnable {

    public final VideoRecorder recorder;

    public AudioEncodeTask(VideoRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        VideoRecorder.encodeAudio(recorder);
    }
}
