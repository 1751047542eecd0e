/*
 * Runnable that calls the SingleView listener's onEditShown, the counterpart of the start
 * runnable. Without a listener it does nothing.
 */
package app.editor.listener;

import com.bradalio.newvideo.creator.view.SingleView;

public class SingleViewStopRunnable implements Runnable {
    public final SingleView singleView;

    public SingleViewStopRunnable(SingleView singleView) {
        this.singleView = singleView;
    }

    @Override
    public void run() {
        if (SingleView.getListener(singleView) != null) {
            SingleView.getListener(singleView).onEditShown();
        }
    }
}
