/*
 * Runnable that stores a renderer's skipDraw flag when run, so the renderer's next frame either
 * skips or performs its media draw.
 */
package app.ui.crop;

public class CropApplyTask implements Runnable {

    public final VideoRenderer renderer;
    public final boolean skipDraw;

    public CropApplyTask(VideoRenderer renderer, boolean skipDraw) {
        this.renderer = renderer;
        this.skipDraw = skipDraw;
    }

    @Override
    public void run() {
        VideoRenderer.setSkipDraw(renderer, skipDraw);
    }
}
