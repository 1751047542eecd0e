/*
 * Moves the preview list horizontally to an absolute offset by scrolling the gap from the tracked
 * offset; for example, target 0 from 400 scrolls by -400.
 */
package app.videoedit.listeners;

import com.bradalio.newvideo.creator.VideoMainActivity;

public class ScrollToOffsetRunnable implements Runnable {

    public final int offset;
    public final VideoMainActivity activity;

    public ScrollToOffsetRunnable(VideoMainActivity activity, int offset) {
        this.activity = activity;
        this.offset = offset;
    }

    @Override
    public void run() {
        VideoMainActivity.getPreviewList(activity).scrollBy(offset - VideoMainActivity.getScrollOffset(activity), 0);
    }
}
