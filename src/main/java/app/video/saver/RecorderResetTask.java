package app.video.saver;

/**
 * Record Reset Task
 */
public class RecorderResetTask implements Runnable {

    public final VideoSaver recorder;


    public RecorderResetTask(VideoSaver recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        // Reset to 0 before mixing, so only a later 279 or 280 marks mixing done.
        recorder.audioMixState = 0;
        VideoSaver.mixAudioTracks(recorder);
    }
}
