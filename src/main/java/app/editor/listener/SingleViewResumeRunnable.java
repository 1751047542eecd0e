/*
 * Runnable that calls the SingleView listener's onFuncStarted, the counterpart of the release
 * runnable. Without a listener it does nothing.
 */
package app.editor.listener;

import com.bradalio.newvideo.creator.view.SingleView;

public class SingleViewResumeRunnable implements Runnable {
    public final SingleView singleView;

    public SingleViewResumeRunnable(SingleView singleView) {
        this.singleView = singleView;
    }

    @Override
    public void run() {
        if (SingleView.getListener(singleView) != null) {
            SingleView.getListener(singleView).onFuncStarted();
        }
    }
}
