package app.media.player;

/**
 * Listener with two callbacks, onStop2 and onPlay, for implementers to receive.
 */
public interface PlayerListener {

    void onStop2();

    void onPlay();

}
