package app.ui.listeners;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bradalio.newvideo.creator.adapter.EffectOpAdapter;
import com.bradalio.newvideo.creator.view.EffectItemImageView;

public class EffectImageListener implements EffectItemImageView.OnFingerActionListener {

    public final EffectOpAdapter.EffectViewHolder holder;
    public final View itemView;
    public boolean ready;
    public boolean pending;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public EffectImageListener(EffectOpAdapter.EffectViewHolder holder, EffectOpAdapter adapter, View itemView) {
        this.holder = holder;
        this.itemView = itemView;
        ready = false;
        pending = false;

    }

    @Override
    public void onFingerUp() {
        // ready stays set until the next finger-down clears it, so a click task posted for a short
        // tap that already ended reports no selection.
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
