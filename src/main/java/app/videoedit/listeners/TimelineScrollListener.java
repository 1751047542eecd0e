/*
 * Keeps the player, the time label and the overlay lanes in step with horizontal timeline
 * scrolling. onScrolled adds each dx to the activity's scroll offset, shifts the effect, music,
 * text and sticker layouts the opposite way, and seeks while the user drags. onScrollStateChanged
 * pauses a busy player on every state change and makes the final seek once scrolling stops.
 */
package app.videoedit.listeners;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bradalio.newvideo.creator.VideoMainActivity;
import com.bradalio.newvideo.creator.adapter.VPAdapter;

import app.common.utils.AppUtils;

public class TimelineScrollListener extends RecyclerView.OnScrollListener {

    public final VideoMainActivity activity;

    public TimelineScrollListener(VideoMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView,
                                     int newState) {
        // Every state change, including the move to idle, pauses a busy player, so playback does
        // not resume by itself after a scroll.
        if (VideoMainActivity.getPlayer(activity).isBusy()) {
            VideoMainActivity.getPlayer(activity).pausePlayback();
        }

        // Offset to time: with a segment width of 150 px, an offset of 300 px is 2 segments, so
        // the player seeks to 6000 ms.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // one segment width of scrolling stands for 3000 ms
            VideoMainActivity.getPlayer(activity).seekTo((long) (VideoMainActivity.getScrollOffset(activity) / VPAdapter
                    .segmentWidth * 3000.0f));
            // The label shows the position the player reports after the seek, not the computed
            // time.
            if (VideoMainActivity.getCurrentTimeView(activity) != null) {
                VideoMainActivity.getCurrentTimeView(activity).setText(
                        AppUtils.formatTime(VideoMainActivity.getPlayer(activity).getCurrentPosition()));
            }
        }

        AppUtils.log("tag", "onScrollStateChangedL:" + newState);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // The offset is a running sum of dx, so it matches the list's real scroll only if no
        // scroll event is missed.
        VideoMainActivity.setScrollOffset(activity, VideoMainActivity.getScrollOffset(activity) + dx);
        // Each lane shifts by -dx so its content stays lined up with the timeline; a lane that is
        // null is skipped.
        if (VideoMainActivity.getEffectLayout(activity) != null) {
            VideoMainActivity.getEffectLayout(activity).adjustScrollOffset(-dx);
        }
        if (VideoMainActivity.getMusicLayout(activity) != null) {
            VideoMainActivity.getMusicLayout(activity).adjustScrollOffset(-dx);
        }
        if (VideoMainActivity.getTextLayout(activity) != null) {
            VideoMainActivity.getTextLayout(activity).adjustScrollOffset(-dx);
        }
        if (VideoMainActivity.getStickerLayout(activity) != null) {
            VideoMainActivity.getStickerLayout(activity).adjustScrollOffset(-dx);
        }
        // Only finger drags seek here, through seekInternal. Fling and programmatic scrolls update
        // only the offset and the lanes, leaving the final seek to the idle state.
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
            VideoMainActivity.getPlayer(activity).seekInternal((long) (VideoMainActivity.getScrollOffset(activity) / VPAdapter
                    .segmentWidth * 3000.0f));
            if (VideoMainActivity.getCurrentTimeView(activity) != null) {
                VideoMainActivity.getCurrentTimeView(activity).setText(
                        AppUtils.formatTime(VideoMainActivity.getPlayer(activity).getCurrentPosition()));
            }
        }
        AppUtils.log("tag", "onScrolled dx:" + dx + "  dy:" + dy);
    }
}
