/*
 * Click handler that hands the tap to the adapter's listener.
 */
package com.quanevex.screen.recorder.listener;

import android.view.View;

import com.quanevex.screen.recorder.adapter.ImageListAdapter;

/**
 * A tap on the how-to-use row's play button opens the help video.
 */
public class ImageMoreClickListener implements View.OnClickListener {
    public final ImageListAdapter.HowToUseViewHolder holder;
    public final ImageListAdapter adapter;

    public ImageMoreClickListener(ImageListAdapter.HowToUseViewHolder holder, ImageListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The adapter's listener may be unset, and then the tap does nothing.
        if (adapter.listener != null) {
            adapter.listener.onOpenHelp();
        }
    }
}
