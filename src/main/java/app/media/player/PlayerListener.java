package app.media.player;

/**
 * Told when the playlist player pauses (onPlaybackPaused) and when it plays (onPlay).
 */
public interface PlayerListener {

    void onPlaybackPaused();

    void onPlay();

}
