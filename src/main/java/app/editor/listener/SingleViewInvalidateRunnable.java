/*
 * Runnable that dismisses its SingleView when run. It does the same as the redraw, refresh and
 * update runnables.
 */
package app.editor.listener;

import com.bradalio.newvideo.creator.view.SingleView;

public class SingleViewInvalidateRunnable implements Runnable {
    public final SingleView singleView;

    public SingleViewInvalidateRunnable(SingleView singleView) {
        this.singleView = singleView;
    }

    @Override
    public void run() {
        singleView.dismiss();
    }
}
