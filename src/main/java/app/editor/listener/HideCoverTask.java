package app.editor.listener;

import com.bradalio.newvideo.creator.adapter.VPAdapter;
import com.bradalio.newvideo.creator.view.ColorCoverView;
import com.bradalio.newvideo.creator.view.EffectView;

/**
 * While an effect tile is held, stretches the cover being recorded up to the play position every
 * 40 ms.
 */
public class HideCoverTask implements Runnable {
    public final EffectView effectView;

    public HideCoverTask(EffectView effectView) {
        this.effectView = effectView;
    }

    @Override
    public void run() {
        ColorCoverView.Cover cover = EffectView.getPendingCover(effectView);
        if (cover == null) {
            return;
        }
        cover.end = VPAdapter.durationToPx(EffectView.getEditor(effectView).getCurrentPosition()) + EffectView.getPreviewOffset(effectView);
        EffectView.getCoverView(effectView).invalidate();
        effectView.postDelayed(this, 40);
    }
}
