/*
 * Runnable for an effect item that marks a click as pending and, while the finger is still down
 * (ready false), selects the effect at the holder's position. The pending flag lets
 * EffectImageListener.onFingerUp then fire onEffectAction for this press.
 */
package app.ui.listeners;

import com.bradalio.newvideo.creator.adapter.EffectOpAdapter;

public class EffectClickTask implements Runnable {

    public final EffectImageListener state;

    public EffectClickTask(EffectImageListener state) {
        this.state = state;
    }

    @Override
    public void run() {
        EffectImageListener e = state;
        e.pending = true;

        if (!e.ready) {
            EffectOpAdapter.EffectViewHolder holder = e.holder;

            if (holder.adapter.listener == null) return;
            if (holder.adapter.effectList == null) return;

            int position = holder.getAdapterPosition();

            if (position < state.holder.adapter.effectList.effects.size()) {
                EffectOpAdapter adp = state.holder.adapter;
                adp.listener.onEffectSelected(adp.effectList.getEffect(position), position);
            }
        }
    }
}
