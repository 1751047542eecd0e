package media.gif;

/**
 * Work run for a drawable on its rendering executor.
 */
public abstract class GifTask implements Runnable {
    public final AnimatedGifDrawable gifDrawable;

    public GifTask(AnimatedGifDrawable gifDrawable) {
        this.gifDrawable = gifDrawable;
    }

    @Override
    public final void run() {
        doWork();
    }

    public abstract void doWork();
}
