package app.editor.listener;

import android.view.View;

import com.bradalio.newvideo.creator.view.EffectLayout;

/**
 * A long press on a lane starts dragging the item last pressed (see VideoMusic.onItemsChanged).
 */
public class LongPressListener implements View.OnLongClickListener {
    public final EffectLayout layout;

    public LongPressListener(EffectLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onLongClick(View view) {
        layout.touchActive = true;
        layout.onItemsChanged();
        return true;
    }
}
