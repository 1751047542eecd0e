/*
 * Runnable that calls the SingleView listener's onEditHidden, the counterpart of the stop
 * runnable. Without a listener it does nothing.
 */
package app.editor.listener;

import com.bradalio.newvideo.creator.view.SingleView;

public class SingleViewStartRunnable implements Runnable {
    public final SingleView singleView;

    public SingleViewStartRunnable(SingleView singleView) {
        this.singleView = singleView;
    }

    @Override
    public void run() {
        if (SingleView.getListener(singleView) != null) {
            SingleView.getListener(singleView).onEditHidden();
        }
    }
}
