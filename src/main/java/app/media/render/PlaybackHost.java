package app.media.render;

/**
 * Hands the renderer the texture of the current media: 0 video (external OES), 1 image, -1 none.
 */
public interface PlaybackHost {
    int getTextureId();

    int getMediaType();
}
