/*
 * Runnable that scrolls a BgView's list to a position fixed at construction. It looks the list up
 * only when it runs.
 */
package app.editor.listener;

import com.bradalio.newvideo.creator.view.BgView;

public class BgScrollRunnable implements Runnable {
    public final BgView bgView;
    public final int position;

    public BgScrollRunnable(BgView bgView, int position) {
        this.bgView = bgView;
        this.position = position;
    }

    @Override
    public void run() {
        BgView.getRecyclerView(bgView).scrollToPosition(position);
    }
}
