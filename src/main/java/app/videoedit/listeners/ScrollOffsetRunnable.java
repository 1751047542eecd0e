/*
 * Scrolls the preview list so the tracked scroll offset reaches the target, moving by the
 * difference; for example, target 500 from 320 scrolls by 180.
 */
package app.videoedit.listeners;

import com.bradalio.newvideo.creator.VideoMainActivity;

public class ScrollOffsetRunnable implements Runnable {

    public final int offset;
    public final VideoMainActivity activity;

    public ScrollOffsetRunnable(VideoMainActivity activity, int offset) {
        this.activity = activity;
        this.offset = offset;
    }

    @Override
    public void run() {
        VideoMainActivity.getPreviewList(activity).scrollBy(offset - VideoMainActivity.getScrollOffset(activity), 0);
    }
}
