package app.videoedit.listeners;

import com.bradalio.newvideo.creator.VideoMainActivity;
import com.bradalio.newvideo.creator.play.BaseMedia;

/**
 * Defers playing the media from a start position; milli is passed to playMediaAt unchanged.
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
        VideoMainActivity.getPlayer(activity).playMediaAt(media, milli);
    }
}
