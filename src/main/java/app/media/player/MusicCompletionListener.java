package app.media.player;

import android.media.MediaPlayer;

import com.bradalio.newvideo.creator.play.MusicMedia;

import app.util.AppUtils;

/**
 * When a track reaches its end, its player is rewound to the media's source start, so the next
 * start replays from that point.
 */
public class MusicCompletionListener implements MediaPlayer.OnCompletionListener {

    public final MediaPlayer mediaPlayer;
    public final MusicMedia media;

    public MusicCompletionListener(MusicPlayer owner, MediaPlayer mediaPlayer, MusicMedia media) {
        this.mediaPlayer = mediaPlayer;
        this.media = media;
    }

    /**
     * Called when the end of a media source has been reached during playback.
     *
     * @param mp the MediaPlayer that reached the end of the file
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        mediaPlayer.seekTo((int) media.getSourceStartMs());
        AppUtils.log("Musician onPrepared", media.getTitle());
    }
}
