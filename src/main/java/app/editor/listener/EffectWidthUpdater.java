/*
 * Runnable that resizes an EffectView's cover view to half the screen width plus the pixel length
 * of the playlist's total duration. It passes that width on, then replays the recorded scroll
 * offset on the preview list.
 */
package app.editor.listener;

import android.view.ViewGroup;

import app.media.player.VideoPlaylistPlayer;
import app.util.AppUtils;
import com.bradalio.newvideo.creator.adapter.VPAdapter;
import com.bradalio.newvideo.creator.view.EffectView;

public class EffectWidthUpdater implements Runnable {
    public final EffectView effectView;
    public final VideoPlaylistPlayer playback;

    public EffectWidthUpdater(EffectView effectView, VideoPlaylistPlayer playback) {
        this.effectView = effectView;
        this.playback = playback;
    }

    @Override
    public void run() {
        ViewGroup.LayoutParams layoutParams = EffectView.getCoverView(effectView).getLayoutParams();
        float durationPx = VPAdapter.durationToPx(playback.getTotalDuration());
        // Example: a screen width of 1080 and 2000 px of duration give 540 + 2000 = 2540.
        layoutParams.width = (int) (AppUtils.getScreenWidth(effectView.getContext()) / 2.0F + durationPx);
        EffectView.getCoverView(effectView).setLayoutParams(layoutParams);
        EffectView.passThrough(effectView, layoutParams.width);

        int newPos = EffectView.getStartPosition(effectView);
        // The start position is zeroed before scrollBy. A scroll listener that adds dx back, as
        // EffectScrollListener does, then rebuilds the offset instead of doubling it.
        EffectView.setStartPosition(effectView, 0);
        EffectView.getPreviewList(effectView).scrollBy(newPos, 0);
    }
}
