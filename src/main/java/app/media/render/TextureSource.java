package app.media.render;

/**
 * A frame source the renderer updates once per drawn frame (latches pending texture images).
 */
public interface TextureSource {
    void update();
}
