package app.editor.listener;

import com.bradalio.newvideo.creator.view.EffectView;

/**
 * Scrolls the cover strip by the same dx as the effect preview strip.
 */
public class EffectScrollRunnable implements Runnable {
    public final EffectScrollListener listener;
    public final int dx;

    public EffectScrollRunnable(EffectScrollListener listener, int dx) {
        this.listener = listener;
        this.dx = dx;
    }

    @Override
    public void run() {
        EffectView.getCoverView(listener.effectView).scrollBy(dx, 0);
    }
}
