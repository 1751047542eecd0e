package app.floatmenu.item;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * One button of the float ball's panel: its icon and what a click on it does.
 */
public abstract class FloatItem {

    public final Drawable drawable;

    public FloatItem(Drawable drawable) {
        this.drawable = drawable;
    }

    public abstract void onItemClick(View view);
}
