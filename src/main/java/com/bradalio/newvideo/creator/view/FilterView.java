/*
 * Shows a filter picker for one media item and, for video, a preview player. Construction inflates
 * the layout, binds the confirm and cancel buttons, and fills a horizontal FilterAdapter list.
 * preparePlayer builds the player later, and only once a listener is set and the media is a
 * VideoMedia. A pick from the adapter comes back through onFilterSelected, which writes the filter
 * type onto the media and forwards it. onProgress rewinds near the end, and release detaches the
 * view, frees the player and reports the close.
 */
package com.bradalio.newvideo.creator.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.videoedit.app.main.filter.FilterItem;
import app.media.player.VideoPlaylistPlayer;
import app.editor.listener.FilterClickListener;
import app.editor.listener.FilterConfirmClickListener;
import app.editor.listener.FilterScrollRunnable;
import app.editor.listener.Playable;

import com.bradalio.newvideo.creator.R;
import com.bradalio.newvideo.creator.adapter.FilterAdapter;
import com.bradalio.newvideo.creator.play.BaseMedia;
import com.bradalio.newvideo.creator.play.ImageMedia;
import com.bradalio.newvideo.creator.play.VideoMedia;

import java.util.ArrayList;
import java.util.List;

public class FilterView extends FrameLayout
        implements VideoPlaylistPlayer.PlaybackCallback, Playable, FilterAdapter.OnFilterSelectedListener {
    public interface FilterListener extends ClipView.ClipViewListener {

        void onFilterClosed();

        void onFilterSelected(FilterItem filterInfo);
    }

    /**
     * Must be set before preparePlayer, which otherwise returns without creating a player.
     */
    public FilterListener listener;
    public BaseMedia media;
    public VideoPlaylistPlayer player;

    /**
     * media is assigned before initView so the FilterAdapter built there receives it; the
     * attribute-based constructors leave media null.
     */
    public FilterView(@NonNull Context context, BaseMedia baseMedia) {
        super(context);
        media = baseMedia;
        initView(context);
    }

    public FilterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FilterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.layout_filter, this, true);

        findViewById(R.id.filter_sure).setOnClickListener(new FilterConfirmClickListener(this));
        findViewById(R.id.filter_cancel).setOnClickListener(new FilterClickListener(this));

        RecyclerView listView = findViewById(R.id.filter_list);
        listView.setLayoutManager(new LinearLayoutManager(ctx, RecyclerView.HORIZONTAL, false));
        FilterAdapter adapter = new FilterAdapter(media);
        adapter.setListener(this);
        listView.setAdapter(adapter);

        // Posted so the scroll runs later on the UI thread, after this setup has returned and the
        // list can lay out.
        listView.post(new FilterScrollRunnable(this, listView, adapter));
    }

    public void preparePlayer() {
        if (listener == null) return;

        if (!(media instanceof VideoMedia)) return;

        // The player is handed to onPlayerReady before setPlaylist is called on it.
        player = new VideoPlaylistPlayer(this);

        // 回调视频准备完成
        listener.onPlayerReady(player);

        List<BaseMedia> playlist = new ArrayList<>();

        if (media instanceof VideoMedia) {
            // Trim is reset on the object returned by copy() rather than on this.media, so the
            // preview spans the full clip from 0 to getLength().
            VideoMedia media = (VideoMedia) this.media.copy();
            media.setTrimStart(0L);
            media.setTrimEnd(media.getLength());
            playlist.add(media);
        } else if (media instanceof ImageMedia) {
            ImageMedia media = (ImageMedia) this.media.copy();
            playlist.add(media);
        }

        player.setPlaylist(playlist);
    }

    public void release() {
        // Order: leave the parent first, then pause and release the player and clear the field,
        // and only then notify onFilterClosed. Once player is null, isPlaying returns false and
        // pause and start do nothing.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }

        if (player != null) {
            player.pausePlayback();
            player.release();
        }
        player = null;

        FilterListener listener = this.listener;
        if (listener != null) {
            listener.onFilterClosed();
        }
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isBusy();
    }

    @Override
    public void pause() {
        VideoPlaylistPlayer player = this.player;
        // The isBusy() checks mean pause acts only on a busy player and start only on an idle one.
        if (player != null && player.isBusy()) {
            player.pausePlayback();
        }
    }

    @Override
    public void onMediaChanged(BaseMedia media) {
        // do nothing.
    }

    @Override
    public void onProgress(long position, long length) {
        VideoPlaylistPlayer player = this.player;
        // Once position is within 200 of length, playback pauses and seeks back to 0; for example,
        // length 5000 and position 4800 give 5000 >= 5000, so it rewinds.
        if (player != null && position + 200 >= length) {
            player.pausePlayback();
            player.seekInternal(0L);
        }
    }

    @Override
    public void onRenderRequested(boolean drawable) {
        // Forwards the flag unchanged to onDraggingChanged, the ClipView.ClipViewListener method
        // that FilterListener inherits.
        ClipView.ClipViewListener listener = this.listener;
        if (listener != null) {
            listener.onDraggingChanged(drawable);
        }
    }

    public void setListener(FilterListener listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        VideoPlaylistPlayer player = this.player;
        if (player != null && !player.isBusy()) {
            player.startPlayback();
        }
    }

    @Override
    public void onFilterSelected(FilterItem filterInfo) {
        // A null item is ignored; otherwise the media's filter type is updated before the listener
        // hears of it, so a listener reading media sees the new type.
        if (filterInfo == null) return;

        if (media != null) {
            media.setFilterType(filterInfo.filterType);
        }

        FilterListener listener = this.listener;
        if (listener != null) {
            listener.onFilterSelected(filterInfo);
        }
    }
}
