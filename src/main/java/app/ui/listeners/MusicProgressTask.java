/*
 * Timer task, run on the Timer's own thread rather than the main thread, that sets the adapter's
 * progress bar to percent played.
 */
package app.ui.listeners;

import android.media.MediaPlayer;

import com.bradalio.newvideo.creator.adapter.MusicListAdapter;

import java.util.TimerTask;

public class MusicProgressTask extends TimerTask {

    public final MusicPreparedListener owner;

    public MusicProgressTask(MusicPreparedListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        MusicListAdapter adapter = owner.adapter;
        if (adapter.progressBar != null) {
            MediaPlayer player = adapter.player;
            if (player != null && player.getDuration() > 0) {
                // Requiring a duration above zero avoids dividing by zero; e.g. 30000 ms of 120000
                // ms gives 0.25 × 100 = 25.
                adapter.progressBar.setProgress((int)(((float)owner.adapter.player.getCurrentPosition() / (float)owner.adapter.player.getDuration()) * 100f));
            }
        }
    }
}
