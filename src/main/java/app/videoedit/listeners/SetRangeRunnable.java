/*
 * Applies a clip swap later. The player is read from the activity only when this runs, so the swap
 * goes to whichever player exists at that moment.
 */
package app.videoedit.listeners;

import com.bradalio.newvideo.creator.VideoMainActivity;

/**
 * Defers swapping the clips at deltaX and deltaY in the player.
 */
public class SetRangeRunnable implements Runnable {

    public final int deltaY;
    public final VideoMainActivity activity;
    /**
     * deltaX and deltaY are passed unchanged to swapMedia as its first and second arguments.
     */
    public final int deltaX;

    public SetRangeRunnable(VideoMainActivity activity, int deltaX, int deltaY) {
        this.activity = activity;
        this.deltaX = deltaX;
        this.deltaY = deltaY;
    }

    @Override
    public void run() {
        VideoMainActivity.getPlayer(activity).swapMedia(deltaX, deltaY);
    }
}
