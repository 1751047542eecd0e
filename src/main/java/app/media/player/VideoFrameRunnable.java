/*
 * Updates the playlist position while the current item is a video, reading the first media entry's
 * ExoPlayer. The position is the duration from calculateDurationUpTo for the previous index, plus
 * the player's position, minus the clip's trim start. It then reports progress to the callback,
 * passes the position to the music player, and posts the owner's progress task 40 ms later.
 */
package app.media.player;

import com.google.android.exoplayer2.SimpleExoPlayer;
import app.util.AppUtils;

import com.bradalio.newvideo.creator.play.VideoMedia;

public class VideoFrameRunnable extends BaseTask {
    public final VideoPlaylistPlayer owner;

    public VideoFrameRunnable(VideoPlaylistPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        VideoPlaylistPlayer.MediaEntry mediaEntry = null;
        if (owner.getMediaEntries().size() > 0) {
            mediaEntry = owner.getMediaEntries().get(0);
        }

        if (mediaEntry != null
                && mediaEntry.renderer != null
                && mediaEntry.renderer.player != null
                && owner.isVideoAt(owner.getCurrentIndex())
                && owner.tickPlayback()) {
            cancelled = true;
            long prevDuration = owner.calculateDurationUpTo(owner.getCurrentIndex() - 1);
            // A null media counts as zero trim; any other media is cast to VideoMedia.
            long seekTrim = mediaEntry.media != null
                    ? ((VideoMedia) mediaEntry.media).getTrimStart() : 0;
            SimpleExoPlayer player = mediaEntry.renderer.player;
            // Example: earlier items total 10000 ms, and the player is at 3500 ms with trimStart
            // 1500, so the position is 10000 + 3500 - 1500 = 12000.
            owner.setCurrentPosition(prevDuration + player.getCurrentPosition() - seekTrim);
            if (owner.getCallback() != null) {
                owner.getCallback().onProgress(owner.getCurrentPosition(), owner.getTotalDuration());
            }

            if (owner.getMusicPlayer() != null) {
                owner.getMusicPlayer().setCurrentMs(owner.getCurrentPosition());
            }
            owner.getMainHandler().postDelayed(owner.getProgressTask(), 40);
            AppUtils.log("Player", "videoRunnable");
        }
    }

}
