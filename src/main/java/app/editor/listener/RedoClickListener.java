/*
 * Click handler that redoes the last undone effect: it restores the cover in the cover view, moves
 * the newest effect from the holder's backup list back into its effect list, notifies the effect
 * listener and refreshes the buttons.
 */
package app.editor.listener;

import android.view.View;

import app.effect.EffectHolder;

import com.bradalio.newvideo.creator.view.EffectView;

/**
 * Puts back the effect taken back last, with its cover.
 */
public class RedoClickListener implements View.OnClickListener {
    public final EffectView effectView;

    public RedoClickListener(EffectView effectView) {
        this.effectView = effectView;
    }

    @Override
    public void onClick(View view) {
        // With nothing undone the click does nothing.
        if (!EffectView.getCoverView(effectView).hasUndoneCovers()) {
            return;
        }
        EffectView.getCoverView(effectView).redo();
        EffectHolder holder = EffectView.getTimeline(effectView);
        // The cover is redone even when there is no holder or no backed-up effect.
        if (holder != null && holder.backupEffects.size() > 0) {
            holder.effects.add(holder.backupEffects.remove(holder.backupEffects.size() - 1));
        }
        if (EffectView.getListener(effectView) != null) {
            EffectView.getListener(effectView).onEffectChanged(null);
        }
        // Updates the undo and redo buttons after the stacks change.
        EffectView.refreshButtons(effectView);
    }
}
