package com.quanevex.screen.recorder.listener;

import android.view.MotionEvent;
import android.view.View;

import app.setting.permission.VideoItemActionListener;

import com.quanevex.screen.recorder.adapter.VideoListAdapter;
import com.quanevex.screen.recorder.ui.fragment.VideoListFragment;

/**
 * Touching a row's "more" button opens the options popup for that row's video at the touch point;
 * showPopup's own guard keeps the rest of the gesture from opening a second one.
 */
public class VideoTouchListener implements View.OnTouchListener {
    public final VideoListAdapter.VideoViewHolder holder;
    public final VideoListAdapter adapter;

    public VideoTouchListener(VideoListAdapter.VideoViewHolder holder, VideoListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (adapter.listener != null) {
            VideoListFragment.showPopup(((VideoItemActionListener) adapter.listener).fragment, holder.item,
                    event.getRawX(), event.getRawY());
        }
        return false;
    }
}
