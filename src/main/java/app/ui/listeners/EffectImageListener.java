package app.ui.listeners;

import android.view.View;

import com.bradalio.newvideo.creator.adapter.EffectOpAdapter;
import com.bradalio.newvideo.creator.view.EffectItemImageView;

public class EffectImageListener implements EffectItemImageView.OnFingerActionListener {

    public final EffectOpAdapter.EffectViewHolder holder;
    public final View itemView;
    public boolean ready;
    public boolean pending;
    public EffectImageListener(EffectOpAdapter.EffectViewHolder holder, EffectOpAdapter adapter, View itemView) {
        this.holder = holder;
        this.itemView = itemView;
        ready = false;
        pending = false;

    }

    @Override
    public void onFingerUp() {
        // Nothing in this class resets ready, so after the first finger-up later click tasks skip
        // reporting a selection.
        ready = true;
        EffectOpAdapter.OnEffectActionListener listener = holder.adapter.listener;
        if (listener != null) {
            // onEffectAction fires only when a click task ran since the last finger-up. pending is
            // cleared either way, even with no listener.
            if (pending) {
                listener.onEffectAction();
            }
        }
        pending = false;
    }
}
