/*
 * Deferred action that tells the activity's player to seek to the given media item; the player is
 * looked up when this runs, not when it is built.
 */
package app.videoedit.listeners;

import com.bradalio.newvideo.creator.VideoMainActivity;
import com.bradalio.newvideo.creator.play.BaseMedia;

public class PlayMediaRunnable implements Runnable {

    public final BaseMedia media;
    public final VideoMainActivity activity;

    public PlayMediaRunnable(VideoMainActivity activity, BaseMedia media) {
        this.activity = activity;
        this.media = media;
    }

    @Override
    public void run() {
        VideoMainActivity.getPlayer(activity).seekToMedia(media);
    }
}
