package app.video.saver;

/**
 * 开始渲染draw task
 */
public class RecorderStartTask implements Runnable {

    public final VideoSaver recorder;

    public RecorderStartTask(VideoSaver recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        // Two frames are drawn with a null argument before the frame draw is triggered.
        VideoSaver.getRenderer(recorder).onDrawFrame(null);
        VideoSaver.getRenderer(recorder).onDrawFrame(null);
        VideoSaver.triggerFrameDraw(recorder);
    }
}
