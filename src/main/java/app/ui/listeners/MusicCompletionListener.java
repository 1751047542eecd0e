/*
 * Restarts the finished MediaPlayer so the track loops; the adapter argument is not kept.
 */
package app.ui.listeners;

import android.media.MediaPlayer;

import com.bradalio.newvideo.creator.adapter.MusicListAdapter;

public class MusicCompletionListener implements MediaPlayer.OnCompletionListener {

    public MusicCompletionListener(MusicListAdapter adapter) {
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        player.start();
    }
}
