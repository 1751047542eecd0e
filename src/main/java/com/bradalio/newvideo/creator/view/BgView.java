/*
 * Holds the background panel's listener, the picked value and its list. dismiss detaches the panel
 * from its parent and then tells the listener it closed, and static accessors read the three
 * fields.
 */
package com.bradalio.newvideo.creator.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Background panel: a list of background values; the one picked (-1 = none) is applied on
 * confirm.
 */
public class BgView extends FrameLayout {
    public interface BgListener {
        void onBgSelected(float value);

        void onBgViewClosed();
    }

    public BgListener listener;
    /**
     * Starts at -1, meaning no background has been picked.
     */
    public float selectedValue = -1;
    public RecyclerView recyclerView;

    public BgView(Context context) {
        super(context);
    }

    /**
     * Removal happens before the callback, so the listener sees the panel already gone; without a
     * parent, only the callback runs.
     */
    public void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (listener != null) {
            listener.onBgViewClosed();
        }
    }

    /**
     * These static accessors read the fields of the given panel; they return null or -1 if nothing
     * was set.
     */
    public static BgListener getListener(BgView view) {
        return view.listener;
    }

    public static float getSelectedValue(BgView view) {
        return view.selectedValue;
    }

    public static RecyclerView getRecyclerView(BgView view) {
        return view.recyclerView;
    }
}
