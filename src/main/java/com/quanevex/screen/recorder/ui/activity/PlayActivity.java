/*
 * Plays a single VideoMedia passed as the "play_item" extra on a GLSurfaceView. A
 * VideoPlaylistPlayer feeds a VideoRenderer and reports back through the PlayerListener and
 * PlaybackCallback interfaces. Player progress drives the seek bar, and user drags on the seek bar
 * seek the player. Play and pause events show or hide the controls, and render requests queue a
 * crop task before asking the surface to draw. The player is paused in onStop and released in
 * onDestroy.
 */
package com.quanevex.screen.recorder.ui.activity;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.SeekBar;

import app.media.player.PlayerListener;
import app.media.player.VideoPlaylistPlayer;
import app.media.player.VideoPlaylistPlayer.PlaybackCallback;
import app.ui.crop.CropApplyTask;
import app.ui.crop.VideoRenderer;
import app.ui.listener.PlayCloseClickListener;
import app.ui.listener.PlayToggleClickListener;
import app.ui.listener.VideoAspectRatioRunnable;

import com.quanevex.screen.recorder.R;
import com.quanevex.screen.recorder.base.BaseActivity1;
import com.bradalio.newvideo.creator.play.BaseMedia;
import com.bradalio.newvideo.creator.play.VideoMedia;

import java.util.ArrayList;

public class PlayActivity extends BaseActivity1 implements PlayerListener, PlaybackCallback, SeekBar.OnSeekBarChangeListener {
    public SeekBar seekBar;
    public View controlsView;
    public ArrayList<BaseMedia> mediaList;
    public VideoPlaylistPlayer player;
    public GLSurfaceView surfaceView;
    public VideoRenderer renderer;

    public static VideoPlaylistPlayer getPlayer(PlayActivity activity) {
        return activity.player;
    }

    public static GLSurfaceView getSurfaceView(PlayActivity activity) {
        return activity.surfaceView;
    }

    @Override
    public void onMediaChanged(BaseMedia media) {

    }

    @Override
    public void onPlay() {
        // The controls are shown while playing and hidden again in onPlaybackPaused.
        if (controlsView != null) {
            controlsView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is nulled after release so that later seek or onStop calls skip the player.
        if (player != null) {
            player.release();
            player = null;
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int percent, boolean fromUser) {
        // Only user drags seek, which avoids a loop with onProgress setting the bar. Example:
        // percent 50 with a total of 60000 seeks to 30000. Playback is paused first and nothing
        // here resumes it.
        if (fromUser && player != null) {
            player.pausePlayback();
            player.seekInternal((long) (percent / 100.0F * player.getTotalDuration()));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            player.pausePlayback();
        }
    }

    @Override
    public void onPlaybackPaused() {
        if (controlsView != null) {
            controlsView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initViews() {
        VideoMedia item = getIntent().getParcelableExtra("play_item");
        // Without a media item there is nothing to play, and the return stops setup that would use
        // the null item.
        if (item == null) {
            finish();
            return;
        }

        controlsView = findViewById(R.id.controls_view);
        findViewById(R.id.back).setOnClickListener(new PlayCloseClickListener(this));

        mediaList = new ArrayList<>();
        mediaList.add(item);

        try {
            if (mediaList != null && mediaList.size() != 0) {
                seekBar = findViewById(R.id.seek_bar);
                seekBar.setOnSeekBarChangeListener(this);
                surfaceView = findViewById(R.id.surface_view);
                renderer = new VideoRenderer(surfaceView);
                player = new VideoPlaylistPlayer(this);
                player.setTransport(this);
                // The player serves as the renderer's video source, its image source and a frame
                // listener.
                renderer.videoSource = player;
                renderer.addFrameListener(player);
                renderer.imageSource = player;
                float ratio;
                ratio = mediaList.get(0).getCropAspectRatio();

                // A crop ratio of zero or less falls back to 1.0, a square surface.
                if (ratio <= 0.0F) {
                    ratio = 1.0F;
                }
                if (surfaceView != null) {
                    // Posted to the view's queue so the ratio is applied after the current layout
                    // pass.
                    surfaceView.post(new VideoAspectRatioRunnable(this, ratio));
                }

                player.setPlaylist(mediaList);
                surfaceView.setOnClickListener(new PlayToggleClickListener(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProgress(long current, long total) {
        if (seekBar != null) {
            // Example: current 15000 of a total of 60000 gives 25. A total of 0 gives NaN (cast to
            // 0) or infinity (clamped by the seek bar).
            int progress = (int) ((float) current / total * 100.0F);
            seekBar.setProgress(progress);
        }

    }

    @Override
    public void onRenderRequested(boolean playing) {
        if (renderer != null) {
            // The task is queued before requestRender so it is already in the renderer's list when
            // the frame request is made. It is passed true when playback is not running.
            renderer.pendingTasks.add(new CropApplyTask(renderer, !playing));
        }

        if (surfaceView != null) {
            surfaceView.requestRender();
        }

    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_preview;
    }

    @Override
    public void initData() {

    }
}
