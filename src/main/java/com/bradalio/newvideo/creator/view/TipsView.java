/*
 * Overlay that shows a layout inflated by setView and removes itself on the first touch event it
 * receives.
 */
package com.bradalio.newvideo.creator.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class TipsView extends FrameLayout {

    public TipsView(Context context) {
        super(context);
    }

    public TipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TipsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // Returning false marks the event unhandled; if the view has no parent, or the parent
            // is not a ViewGroup, the exception is caught and printed.
            ViewGroup parent = (ViewGroup) getParent();
            parent.removeView(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setView(int layoutId) {
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
    }
}
