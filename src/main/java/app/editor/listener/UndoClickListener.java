package app.editor.listener;

import android.view.View;

import app.effect.EffectHolder;

import com.bradalio.newvideo.creator.view.EffectView;

/**
 * Takes back the newest effect: its cover and its effect go onto the redo stacks, and the
 * preview gets the remaining effects.
 */
public class UndoClickListener implements View.OnClickListener {
    public final EffectView effectView;

    public UndoClickListener(EffectView effectView) {
        this.effectView = effectView;
    }

    @Override
    public void onClick(View view) {
        if (!EffectView.getCoverView(effectView).hasCovers()) {
            return;
        }
        EffectView.getCoverView(effectView).undo();
        EffectHolder holder = EffectView.getTimeline(effectView);
        if (holder != null && holder.effects.size() > 0) {
            holder.backupEffects.add(holder.effects.remove(holder.effects.size() - 1));
        }
        if (EffectView.getListener(effectView) != null) {
            EffectView.getListener(effectView).onEffectChanged(null);
        }
        EffectView.refreshButtons(effectView);
    }
}
