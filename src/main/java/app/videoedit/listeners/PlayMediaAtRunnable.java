package app.videoedit.listeners;

import com.bradalio.newvideo.creator.VideoMainActivity;
import com.bradalio.newvideo.creator.play.BaseMedia;

/**
 * Defers handing the player a new media to insert after the clip at index milli.
 */
public class PlayMediaAtRunnable implements Runnable {

    public final BaseMedia media;
    public final int milli;
    public final VideoMainActivity activity;

    public PlayMediaAtRunnable(VideoMainActivity activity, BaseMedia media, int milli) {
        this.activity = activity;
        this.media = media;
        this.milli = milli;
    }

    @Override
    public void run() {
        VideoMainActivity.getPlayer(activity).insertMediaAfter(media, milli);
    }
}
