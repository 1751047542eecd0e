/*
 * Click handler that dismisses the effect panel without changing the placed effects.
 */
package app.editor.listener;

import android.view.View;

import com.bradalio.newvideo.creator.view.EffectView;

/**
 * Closes the effect panel, keeping the effects placed.
 */
public class SureClickListener implements View.OnClickListener {
    public final EffectView effectView;

    public SureClickListener(EffectView effectView) {
        this.effectView = effectView;
    }

    @Override
    public void onClick(View view) {
        // Only dismisses.
        effectView.dismiss();
    }
}
