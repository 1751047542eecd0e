/*
 * Click handler that passes the tap to the adapter's listener.
 */
package com.quanevex.screen.recorder.listener;

import android.view.View;

import com.quanevex.screen.recorder.adapter.VideoListAdapter;

/**
 * A tap on the how-to-use row opens the help video.
 */
public class VideoRootClickListener implements View.OnClickListener {
    public final VideoListAdapter.HowToUseViewHolder holder;
    public final VideoListAdapter adapter;

    public VideoRootClickListener(VideoListAdapter.HowToUseViewHolder holder, VideoListAdapter adapter) {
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
