package app.editor.listener;

import android.view.View;

import com.bradalio.newvideo.creator.view.EffectView;

/**
 * Closes the effect panel (the same release as the confirm button, as in the filter panel).
 */
public class CancelClickListener implements View.OnClickListener {
    public final EffectView effectView;

    public CancelClickListener(EffectView effectView) {
        this.effectView = effectView;
    }

    @Override
    public void onClick(View view) {
        effectView.dismiss();
    }
}
