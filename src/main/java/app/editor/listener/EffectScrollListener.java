/*
 * Scroll listener that ties an EffectView strip to a playlist player. Each scroll step adds to the
 * view's start position. Dragging seeks as it moves, and coming to rest seeks to the final spot. A
 * runnable is posted to the cover view for every step.
 */
package app.editor.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.media.player.VideoPlaylistPlayer;
import app.util.AppUtils;
import com.bradalio.newvideo.creator.adapter.VPAdapter;
import com.bradalio.newvideo.creator.view.EffectView;

public class EffectScrollListener extends RecyclerView.OnScrollListener {
    public final EffectView effectView;
    public final VideoPlaylistPlayer playback;

    public EffectScrollListener(EffectView effectView, VideoPlaylistPlayer playback) {
        this.effectView = effectView;
        this.playback = playback;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // Every scroll state change pauses playback if the player reports busy.
        if (playback.isBusy()) {
            playback.pausePlayback();
        }
        // State 0 is RecyclerView's idle state. The seek target is startPosition / segmentWidth ×
        // 3000. Example: 250 px with 100 px segments gives 7500.
        if (newState == 0) {
            playback.seekTo((long) (EffectView.getStartPosition(effectView) / VPAdapter.segmentWidth * 3000.0F));
        }

        AppUtils.log("tag", "onScrollStateChangedL:" + newState);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // The start position is a running sum of dx, so it stays right only if every scroll step
        // reaches this method.
        EffectView.setStartPosition(effectView, EffectView.getStartPosition(effectView) + dx);
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
            // Only finger drags seek here, through seekInternal. Flings wait for the seek when
            // scrolling goes idle.
            playback.seekInternal((long) (EffectView.getStartPosition(effectView) / VPAdapter.segmentWidth * 3000.0F));
        }
        EffectView.getCoverView(effectView).post(new EffectScrollRunnable(this,dx));
        AppUtils.log("tag", "onScrolled dx:" + dx + "  dy:" + dy);
    }
}
