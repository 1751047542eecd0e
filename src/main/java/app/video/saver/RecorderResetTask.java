/*
 * Resets the recorder's audio-mix state to 0, meaning pending, and then starts audio composition,
 * so a later 279 or 280 sets the state afresh.
 */
package app.video.saver;

import app.video.editor.core.saver.VideoRecorder;

/**
 * Record Reset Task
 */
public class RecorderResetTask implements Runnable {

    public final VideoRecorder recorder;


    public RecorderResetTask(VideoRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        recorder.audioMixState = 0;
        VideoRecorder.composeAudio(recorder);
    }
}
