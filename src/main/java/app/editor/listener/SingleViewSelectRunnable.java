/*
 * Runnable that gives the SingleView's listener the selected media together with a fresh copy of
 * it, through onMediaSwapped.
 */
package app.editor.listener;

import com.bradalio.newvideo.creator.view.SingleView;

public class SingleViewSelectRunnable implements Runnable {
    public final SingleView singleView;

    public SingleViewSelectRunnable(SingleView singleView) {
        this.singleView = singleView;
    }

    @Override
    public void run() {
        // The guards match the play runnable's: a listener must exist, and the index must lie
        // inside the media list.
        if (SingleView.getListener(singleView) != null && SingleView.getSelectedIndex(singleView) >= 0 && SingleView.getSelectedIndex(singleView) < SingleView.getMediaList(singleView).size()) {
            SingleView.getListener(singleView).onMediaSwapped(SingleView.getMediaList(singleView).get(SingleView.getSelectedIndex(singleView)), SingleView.getMediaList(singleView).get(SingleView.getSelectedIndex(singleView)).copy());
        }
    }
}
