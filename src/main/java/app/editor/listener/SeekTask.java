package app.editor.listener;

import com.bradalio.newvideo.creator.adapter.VPAdapter;
import com.bradalio.newvideo.creator.view.ColorCoverView;
import com.bradalio.newvideo.creator.view.EffectView;

/**
 * Runs when playback reaches the end while an effect is held: stops playback and ends the cover
 * being recorded at the end of the timeline.
 */
public class SeekTask implements Runnable {
    public final EffectView effectView;

    public SeekTask(EffectView effectView) {
        this.effectView = effectView;
    }

    @Override
    public void run() {
        EffectView.getEditor(effectView).pausePlayback();
        ColorCoverView.Cover cover = EffectView.getPendingCover(effectView);
        if (cover != null) {
            cover.end = VPAdapter.durationToPx(EffectView.getEditor(effectView).getTotalDuration()) + EffectView.getPreviewOffset(effectView);
            effectView.pendingCover = null;
            EffectView.getCoverView(effectView).invalidate();
        }
        EffectView.refreshButtons(effectView);
    }
}
