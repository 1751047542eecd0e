/*
 * Click handler that passes the tap to the adapter's listener.
 */
package com.quanevex.screen.recorder.listener;

import android.view.View;

import com.quanevex.screen.recorder.adapter.ImageListAdapter;

/**
 * A tap on the how-to-use row opens the help video.
 */
public class ImageRootClickListener implements View.OnClickListener {
    public final ImageListAdapter.HowToUseViewHolder holder;
    public final ImageListAdapter adapter;

    public ImageRootClickListener(ImageListAdapter.HowToUseViewHolder holder, ImageListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens while the adapter has no listener set.
        if (adapter.listener != null) {
            adapter.listener.onOpenHelp();
        }
    }
}
