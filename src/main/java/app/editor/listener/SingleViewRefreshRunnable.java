/*
 * Runnable whose only action is SingleView.dismiss(), the same call as the update runnable makes.
 */
package app.editor.listener;

import com.bradalio.newvideo.creator.view.SingleView;

public class SingleViewRefreshRunnable implements Runnable {
    public final SingleView singleView;

    public SingleViewRefreshRunnable(SingleView singleView) {
        this.singleView = singleView;
    }

    @Override
    public void run() {
        singleView.dismiss();
    }
}
