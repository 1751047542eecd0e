/*
 * Runnable posted on the recorder's handler by RecorderCallback. It forwards one audio-compose
 * progress value to the recorder's progress reporting, with a fixed first argument of 1.
 */
package app.video.saver;

import app.video.editor.core.saver.VideoRecorder;

/**
 * 进度任务
 */
public class RecorderProgressTask implements Runnable {

    public final RecorderCallback callback;
    public final float progress;

    public RecorderProgressTask(RecorderCallback callback, float progress) {
        this.callback = callback;
        this.progress = progress;
    }

    @Override
    public void run() {
        VideoRecorder.callReportProgress(callback.recorder, 1, progress);
    }
}
