/*
 * Background task that decodes one frame into a drawable's frame buffer, then signals redraw.
 */
package media.gif;

public class GifFrameTask extends GifTask {
    public final AnimatedGifDrawable owner;
    public final int frameIndex;

    public GifFrameTask(AnimatedGifDrawable drawable, AnimatedGifDrawable parent, int frameIndex) {
        super(parent);
        owner = drawable;
        this.frameIndex = frameIndex;
    }

    @Override
    public void doWork() {
        owner.gifInfo.seekToFrame(frameIndex, owner.frameBuffer);
        // An uptime of 0 is already past, so the -1 redraw message is due at once on the main
        // looper.
        gifDrawable.frameHandler.sendEmptyMessageAtTime(-1, 0);
    }
}
