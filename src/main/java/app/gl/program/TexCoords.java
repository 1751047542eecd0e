package app.gl.program;

public class TexCoords {
    /**
     * Texture coordinates of a full quad, in the order of the renderer's triangle strip.
     */
    public static final float[] COORDS = new float[]{0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};
}
