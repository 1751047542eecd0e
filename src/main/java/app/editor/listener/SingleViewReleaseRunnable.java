/*
 * Runnable that calls the SingleView listener's onFuncEnded, the counterpart of the resume
 * runnable. Without a listener it does nothing.
 */
package app.editor.listener;

import com.bradalio.newvideo.creator.view.SingleView;

public class SingleViewReleaseRunnable implements Runnable {
    public final SingleView singleView;

    public SingleViewReleaseRunnable(SingleView singleView) {
        this.singleView = singleView;
    }

    @Override
    public void run() {
        if (SingleView.getListener(singleView) != null) {
            SingleView.getListener(singleView).onFuncEnded();
        }
    }
}
