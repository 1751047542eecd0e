/*
 * Runnable that dismisses its SingleView. It is interchangeable with the invalidate, redraw and
 * refresh runnables.
 */
package app.editor.listener;

import com.bradalio.newvideo.creator.view.SingleView;

public class SingleViewUpdateRunnable implements Runnable {
    public final SingleView singleView;

    public SingleViewUpdateRunnable(SingleView singleView) {
        this.singleView = singleView;
    }

    @Override
    public void run() {
        singleView.dismiss();
    }
}
