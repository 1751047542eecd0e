/*
 * Calls the recorder renderer's onDrawFrame twice with a null argument, then runs the recorder's
 * own draw-frame step, always in that order.
 */
package app.video.saver;

import app.video.editor.core.saver.VideoRecorder;

/**
 * 开始渲染draw task
 */
public class RecorderStartTask implements Runnable {

    public final VideoRecorder recorder;

    public RecorderStartTask(VideoRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        VideoRecorder.getRenderer(recorder).onDrawFrame(null);
        VideoRecorder.getRenderer(recorder).onDrawFrame(null);
        VideoRecorder.callDrawFrame(recorder);
    }
}
