package app.media.player;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * 释放任务类
 */
public class RecorderReleaser implements Runnable {

    /**
     * Holder whose player is released and then cleared by run().
     */
    public final VideoPlaylistPlayer.PlayerSurface recorderHolder;

    public RecorderReleaser(VideoPlaylistPlayer.PlayerSurface recorderHolder) {
        this.recorderHolder = recorderHolder;
    }

    @Override
    public void run() {
        SimpleExoPlayer recorderCore = recorderHolder.player;
        // With no player there is nothing to release, but the holder is still cleared below.
        if (recorderCore != null) {
            recorderCore.release();
        }
        // Always cleared, so a second run finds null and only repeats this line.
        recorderHolder.player = null;
    }
}
