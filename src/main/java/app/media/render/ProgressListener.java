package app.media.render;

/**
 * Tells the renderer whether the current media has a frame to draw.
 */
public interface ProgressListener {
    boolean isReady();
}
