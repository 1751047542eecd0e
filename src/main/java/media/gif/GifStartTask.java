/*
 * Background task that rewinds a GIF and starts it again only when the rewind succeeds.
 */
package media.gif;

public class GifStartTask extends GifTask {
    public final AnimatedGifDrawable drawable;

    public GifStartTask(AnimatedGifDrawable drawable, AnimatedGifDrawable parent) {
        super(parent);
        this.drawable = drawable;
    }

    @Override
    public void doWork() {
        // If reset returns false the drawable is not restarted.
        if (drawable.gifInfo.reset()) {
            drawable.start();
        }
    }
}
