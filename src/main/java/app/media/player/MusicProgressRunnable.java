/*
 * Runs one 40 ms tick of the music timeline. For each clip, an active clip that is not playing is
 * started, after a seek when its file position disagrees with the timeline. An inactive clip that
 * is still playing is paused. Each active player's position goes to the progress listener and one
 * line per clip is logged. The runnable always reposts itself, so the loop ends only when
 * MusicPlayer removes its callbacks.
 */
package app.media.player;

import android.media.MediaPlayer;

import com.bradalio.newvideo.creator.play.MusicMedia;

import app.util.AppUtils;

public class MusicProgressRunnable implements Runnable {

    public final MusicPlayer owner;

    public MusicProgressRunnable(MusicPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        for (MusicMedia media : owner.players.keySet()) {
            MediaPlayer player = owner.players.get(media);
            StringBuilder mb = new StringBuilder();
            mb.append(media.getTitle()).append(": currentMs ").append(owner.currentMs);
            if (media.getStartMs() <= owner.currentMs
                    && media.getStartMs() + media.getDurationMs() > owner.currentMs) {
                if (player != null && !player.isPlaying()) {
                    mb.append("in and play");
                    // Reverses the seek mapping: with startMs 2000, sourceStartMs 500 and a file
                    // position of 1500, the timeline ms is 2000 + 1500 - 500 = 3000.
                    long ms = (media.getStartMs() + player.getCurrentPosition() - media.getSourceStartMs());
                    if (ms != owner.currentMs) {
                        long seekTo = owner.currentMs - media.getStartMs() + media.getSourceStartMs();
                        seekTo = seekTo < 0 ? media.getSourceStartMs() : seekTo;
                        player.seekTo((int) seekTo);
                        mb.append(" Seek to::").append(seekTo);
                    }
                    player.setVolume(media.getVolume(),media.getVolume());
                    player.start();
                }
                if (player != null && owner.progressListener != null) {
                    owner.progressListener.onProgress(player.getCurrentPosition());
                }
            } else {
                if (player != null && player.isPlaying()) {
                    mb.append("out and pause  currentMs");
                    player.pause();
                }
            }

            AppUtils.log("Musician", mb.toString());
        }
        owner.handler.postDelayed(owner.progressRunnable, 40);
    }
}
