/*
 * Moves playback forward while the current playlist item is an image. Each run adds 40 ms to the
 * shared position, reposts the owner's render task 40 ms later, and passes the new position to the
 * callback, which is asked to render, and to the music player.
 */
package app.media.player;

import app.util.AppUtils;

public class ImageFrameRunnable extends BaseTask {
    public final VideoPlaylistPlayer owner;

    public ImageFrameRunnable(VideoPlaylistPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.isImageAt(owner.getCurrentIndex()) && owner.tickPlayback()) {
            cancelled = true;
            // The 40 ms added here equals the delay used to repost the render task on the next
            // line.
            owner.setCurrentPosition(owner.getCurrentPosition() + 40);
            owner.getMainHandler().postDelayed(owner.getRenderTask(), 40);
            if (owner.getCallback() != null) {
                owner.getCallback().onRenderRequested(true);
                owner.getCallback().onProgress(owner.getCurrentPosition(), owner.getTotalDuration());
                owner.notifyRender();
            }
            if (owner.getMusicPlayer() != null) {
                owner.getMusicPlayer().setCurrentMs(owner.getCurrentPosition());
            }
            AppUtils.log("Player", "imageRunnable");
        }
    }
}
