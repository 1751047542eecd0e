/*
 * Inflates the view_edit_more layout into itself and moves itself to (100, 100) on its first
 * global layout. The layout listener is registered at construction and removed on detach. The
 * callback setter keeps nothing.
 */
package com.quanevex.screen.recorder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.quanevex.screen.recorder.R;

public class EditMoreView extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    public boolean layoutDone = false;

    public EditMoreView(Context context) {
        super(context);
        init(context);
    }

    public EditMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EditMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_edit_more, this, true);
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // The flag limits the move to the first layout pass, so later layouts never reset a
        // position changed after that.
        if(!layoutDone) {
            layoutDone =true;
            setX(100);
            setY(100);
        }
    }

    public void setiEditMoreView(EditMoreCallback callback) {}

    public interface EditMoreCallback {
    }
}
