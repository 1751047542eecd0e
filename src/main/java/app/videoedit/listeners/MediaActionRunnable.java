package app.videoedit.listeners;

import com.bradalio.newvideo.creator.VideoMainActivity;
import com.bradalio.newvideo.creator.play.BaseMedia;

/**
 * Defers removing a deleted media item from the player, which is looked up only when this runs.
 */
public class MediaActionRunnable implements Runnable {

    public final BaseMedia media;
    public final VideoMainActivity activity;


    public MediaActionRunnable(VideoMainActivity activity, BaseMedia media) {
        this.activity = activity;
        this.media = media;
    }

    @Override
    public void run() {
        VideoMainActivity.getPlayer(activity).removeMedia(media);
    }
}
