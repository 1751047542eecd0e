package app.media.render;

/**
 * Coordinates of the current media: texture coordinates, crop points and the fitted vertex quad.
 */
public interface FrameMatrixProvider {
    float[] getTextureCoords();

    float[] getMatrix();

    float[] getVertexCoords(int textureWidth, int textureHeight);
}
