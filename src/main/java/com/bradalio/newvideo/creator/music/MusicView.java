/*
 * Panel with two modes switched by setShow: a horizontal list of tracks to pick from, or an adjust
 * screen for one track's clip range and volume. In list mode the shared MusicListHolder list is
 * rebuilt with a local-music entry first and the stored tracks after it. MusicOpAdapter then
 * reports picks and cleared selections back through AdapterListener. In adjust mode a MusicPlayer
 * plays an untrimmed copy of the track, while onProgress keeps playback between startRatio and
 * endRatio and moves the clip view's marker. The ratio fields have static getters and setters for
 * outside code, and release removes the view, tells the listener and frees the player.
 */
package com.bradalio.newvideo.creator.music;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.listener.MusicTrackItem;
import app.editor.listener.Playable;
import app.media.player.MusicPlayer;
import app.music.MusicClipChangeListener;
import app.music.MusicConfirmClickListener;
import app.music.MusicListHolder;
import app.music.MusicStore;
import app.music.MusicViewApplyListener;
import app.music.MusicViewBackListener;
import app.music.MusicViewCancelListener;
import app.music.MusicViewDismissListener;
import app.music.MusicVolumeSeekListener;
import app.util.AppUtils;

import com.bradalio.newvideo.creator.R;
import com.bradalio.newvideo.creator.play.MusicMedia;
import com.bradalio.newvideo.creator.view.MusicClipView;

public class MusicView extends FrameLayout implements Playable, MusicOpAdapter.AdapterListener, MusicPlayer.ProgressListener {
    public View musicListView;
    public View adjustView;
    public MusicTrackItem showInfo;
    public MusicViewListener listener;

    public MusicClipView clipView;
    public MusicPlayer player;

    /**
     * Length of the untrimmed copy being played, in the same units as the player's progress
     * values; 0 until adjust mode starts.
     */
    public long duration;
    /**
     * Clip bounds as fractions of duration; the defaults 0 and 1 cover the whole track.
     */
    public float startRatio = 0, endRatio = 1;
    /**
     * Set from the track's volume in adjust mode; defaults to 1.
     */
    public float currentRatio = 1;

    public MusicView(@NonNull Context context) {
        super(context);
        setupViews(context);
    }

    public MusicView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public MusicView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    public final void setupViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_music, this, true);
        findViewById(R.id.music_sure).setOnClickListener(new MusicViewCancelListener(this));
        findViewById(R.id.music_cancel).setOnClickListener(new MusicViewDismissListener(this));
        findViewById(R.id.music_e_sure).setOnClickListener(new MusicConfirmClickListener(this));
        findViewById(R.id.music_e_cancel).setOnClickListener(new MusicViewBackListener(this));
        findViewById(R.id.music_delete).setOnClickListener(new MusicViewApplyListener(this));
        musicListView = findViewById(R.id.music_list_v);
        adjustView = findViewById(R.id.music_adjust_v);
    }

    /**
     * Each call removes the view and fires onClose; player is set to null so a later call skips
     * releaseAll.
     */
    public void release() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (listener != null) {
            listener.onClose();
        }
        if (player != null) {
            player.releaseAll();
        }
        player = null;
    }

    public void setListener(MusicViewListener listener) {
        this.listener = listener;
    }

    public void setShow(MusicTrackItem info) {
        this.showInfo = info;
        // Null info selects list mode, and info with a track selects adjust mode; info without a
        // track is only stored.
        if (info == null) {
            if (musicListView != null) {
                musicListView.setVisibility(VISIBLE);
            }
            if (adjustView != null) {
                adjustView.setVisibility(GONE);
            }
            RecyclerView recyclerView = findViewById(R.id.music_l_r);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            // The holder's list is a shared instance, so it is cleared before refilling to avoid
            // doubled entries on repeat calls, and the adapter reads that same list.
            MusicListHolder holder = MusicListHolder.getInstance();
            holder.items.clear();
            // Local music entry, listed before the stored tracks
            MusicMedia localEntry = new MusicMedia();
            localEntry.setTitle("MY MUSIC");
            try {
                // The tag carries the drawable id as a string, which MusicOpAdapter turns back
                // into an Integer for position 0.
                localEntry.setTag(String.valueOf(R.mipmap.icon_music_local));
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.items.add(localEntry);
            holder.items.addAll(MusicStore.getInstance().musicList);
            MusicOpAdapter adapter = new MusicOpAdapter(getContext(), holder.items);
            adapter.setListener(this);
            recyclerView.setAdapter(adapter);
        } else if (info.music != null) {
            if (adjustView != null) {
                adjustView.setVisibility(VISIBLE);
            }
            if (musicListView != null) {
                musicListView.setVisibility(GONE);
            }
            clipView = findViewById(R.id.m_clip_a);
            // Example: start 5000, effective end 20000 and duration 40000 give ratios 0.125 and
            // 0.5, the range the clip view draws.
            this.startRatio = (float) info.music.getStartTime() / info.music.getDuration();
            this.endRatio = (float) info.music.getEffectiveEnd() / info.music.getDuration();
            clipView.setRange(startRatio, endRatio);
            final TextView videoDuration = findViewById(R.id.t_t_d);
            videoDuration.setText(AppUtils.formatTime(info.music.getTrimmedLength()));
            clipView.setClipListener(new MusicClipChangeListener(this, videoDuration));

            SeekBar seekBar = findViewById(R.id.m_volume_seekbar);
            TextView textView = findViewById(R.id.t_t_volume);
            // Volume 0.8 becomes progress 80 and the label "80%"; the cast truncates, so 0.555
            // shows 55.
            int v = (int) (info.music.getVolume() * 100f);
            seekBar.setProgress(v);
            textView.setText(v + "%");
            seekBar.setOnSeekBarChangeListener(new MusicVolumeSeekListener(this, textView));
            player = new MusicPlayer();
            // The copy is reset to play from 0 to its full length so the whole track can be heard;
            // the clip range is enforced by onProgress rather than by trimming.
            MusicMedia m = info.music.copy();
            m.setStartTime(0);
            m.setTrimStart(0);
            m.setTrimEnd(m.getDuration());
            this.duration = m.getDuration();
            this.currentRatio = m.getVolume();
            player.addMedia(m);
            player.setProgressListener(this);
            player.resumeAll();
        }
    }

    public MusicViewListener getListener() {
        return listener;
    }

    public static void setStartRatio(MusicView view, float ratio) {
        view.startRatio = ratio;
    }

    public static void setEndRatio(MusicView view, float ratio) {
        view.endRatio = ratio;
    }

    public static void setCurrentRatio(MusicView view, float ratio) {
        view.currentRatio = ratio;
    }

    public static float getStartRatio(MusicView view) {
        return view.startRatio;
    }

    public static float getEndRatio(MusicView view) {
        return view.endRatio;
    }

    public static float getCurrentRatio(MusicView view) {
        return view.currentRatio;
    }

    public static float getPlayDuration(MusicView view) {
        return view.duration;
    }

    public static MusicPlayer getPlayer(MusicView view) {
        return view.player;
    }

    public static MusicTrackItem getShowInfo(MusicView view) {
        return view.showInfo;
    }

    public static MusicViewListener getListenerOf(MusicView view) {
        return view.listener;
    }

    @Override
    public void onProgress(long progress) {
        // Does nothing until adjust mode has set a positive duration and the clip view.
        if (duration > 0 && clipView != null) {
            // Keep playback inside the selected clip range
            if(progress < duration * startRatio || progress > duration * endRatio){
                player.onProgress((long) (duration * startRatio) + 10);
            }else {
                clipView.setPointPosition((float) progress / duration);
            }
        }
    }

    @Override
    public void onItemSelected(int position, MusicMedia item) {
        // The panel closes and frees its player before the listener hears about the pick.
        release();
        if (listener != null) {
            listener.onMediaPicked(item);
        }
    }

    @Override
    public void onSelectionCleared() {
        // A cleared selection closes the panel and is reported as a cancel.
        release();
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public void start() {
        release();
    }

    @Override
    public void pause() {
        release();
    }

    /**
     * Callbacks for the panel's owner; MusicLocal's listener extends this interface.
     */
    public interface MusicViewListener {
        void onShowChanged(MusicTrackItem info);

        void onMediaPicked(MusicMedia media);

        void onCancel();

        void onClose();

        void onDelete();
    }
}
