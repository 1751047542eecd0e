/*
 * Runnable that passes the SingleView's selected media to the listener's onMediaSelected.
 */
package app.editor.listener;

import com.bradalio.newvideo.creator.view.SingleView;

public class SingleViewPlayRunnable implements Runnable {
    public final SingleView singleView;

    public SingleViewPlayRunnable(SingleView singleView) {
        this.singleView = singleView;
    }

    @Override
    public void run() {
        // Nothing is sent without a listener, or when the selected index is negative or past the
        // end of the media list.
        if (SingleView.getListener(singleView) != null && SingleView.getSelectedIndex(singleView) >= 0 && SingleView.getSelectedIndex(singleView) < SingleView.getMediaList(singleView).size()) {
            SingleView.getListener(singleView).onMediaSelected(SingleView.getMediaList(singleView).get(SingleView.getSelectedIndex(singleView)));
        }
    }
}
