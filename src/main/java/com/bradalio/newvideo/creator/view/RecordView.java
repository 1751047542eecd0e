/*
 * Holds a scroll position for a list and reports it to a RecordListener on dismiss, which detaches
 * the view before notifying.
 */
package com.bradalio.newvideo.creator.view;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public class RecordView extends FrameLayout {

    public interface RecordListener {

        void onPositionChanged(int position);
    }

    public int position;

    public RecyclerView listView;

    public RecordListener listener;

    protected RecordView(Context context) {
        super(context);
    }

    public void dismiss() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }

        RecordListener listener = this.listener;
        if (listener != null) {
            listener.onPositionChanged(position);
        }
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    public void scrollToPosition(int position) {
        RecyclerView view = this.listView;
        if (view != null) {
            // Scrolls by the pixel difference between the target and the stored position; position
            // itself is not updated here, and nothing happens while listView is null.
            view.scrollBy((position - this.position), 0);
        }
    }
}
