/*
 * Starts playback once a track is prepared, redraws the playing row, and schedules
 * MusicProgressTask on a new Timer to refresh the progress bar.
 */
package app.ui.listeners;

import android.media.MediaPlayer;

import com.bradalio.newvideo.creator.adapter.MusicListAdapter;

import java.util.Timer;

public class MusicPreparedListener implements MediaPlayer.OnPreparedListener {

    public final MusicListAdapter adapter;

    public MusicPreparedListener(MusicListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        player.start();

        // Update UI to show playing state
        MusicListAdapter adp = adapter;

        adp.notifyItemChanged(adp.playingPosition);

        // Initialize the playback progress updated timer
        this.adapter.timer = new Timer();
        // Delay 0 and period 100 ms: the first update is immediate, then ten per second.
        this.adapter.timer.schedule(new MusicProgressTask(this), 0L, 100L);
    }
}
