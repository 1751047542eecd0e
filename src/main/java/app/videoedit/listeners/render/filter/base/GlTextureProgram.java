package app.videoedit.listeners.render.filter.base;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * A GLES 2.0 program drawing one GL_TEXTURE_2D over a quad: GPUImage's filter with the program id,
 * an identity transformMatrix for shaders that declare one, and a progress uniform
 * (mixturePercent) that effects drive over their time range.
 */
public class GlTextureProgram extends GPUImageFilter {
    public static final float[] IDENTITY = new float[16];

    static {
        Matrix.setIdentityM(IDENTITY, 0);
    }

    public int programId;
    public boolean initialized;
    public int matrixLocation = -1;
    public int progressLocation = -1;

    public GlTextureProgram() {
        super();
    }

    public GlTextureProgram(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    /**
     * Builds the program on the GL thread the first time; later calls do nothing.
     */
    public void init() {
        ifNeedInit();
    }

    @Override
    public void onInit() {
        super.onInit();
        programId = getProgram();
        matrixLocation = GLES20.glGetUniformLocation(programId, "transformMatrix");
        progressLocation = GLES20.glGetUniformLocation(programId, "mixturePercent");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        initialized = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        initialized = false;
    }

    @Override
    protected void onDrawArraysPre() {
        if (matrixLocation >= 0) {
            GLES20.glUniformMatrix4fv(matrixLocation, 1, false, IDENTITY, 0);
        }
    }

    /**
     * progress runs 0..1 over the effect's time range.
     */
    public void applyProgress(float progress) {
        setFloat(progressLocation, progress);
    }

    public void draw(int textureId, FloatBuffer vertices, FloatBuffer texCoords) {
        onDraw(textureId, vertices, texCoords);
    }

    public void release() {
        destroy();
    }
}
