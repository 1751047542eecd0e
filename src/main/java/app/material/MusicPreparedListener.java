/*
 * When the MediaPlayer finishes preparing, starts playback through MusicFragment.startPlayer and
 * marks the current playing holder's play button selected.
 */
package app.material;

import android.media.MediaPlayer;

import com.bradalio.newvideo.creator.material.MusicFragment;

public class MusicPreparedListener implements MediaPlayer.OnPreparedListener {

    public final MusicFragment fragment;

    public MusicPreparedListener(MusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        MusicFragment.startPlayer(fragment);
        // No holder may be set; in that case playback still starts but no button is updated.
        if (MusicFragment.getPlayingHolder(fragment) != null) {
            MusicFragment.getPlayingHolder(fragment).playButton.setSelected(true);
        }
    }
}
