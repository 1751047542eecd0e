/*
 * Holds a shader program for an external OES texture, such as video frames from a SurfaceTexture,
 * with a texture matrix applied to the coordinates. init compiles the program and looks up its
 * attribute and uniform handles, so it must run on a thread with a current GL context.
 * onInitialized only sets the flag, and onPreDraw uploads the texture matrix for each draw.
 */
package app.gl.program;

import android.opengl.GLES20;
import android.opengl.Matrix;

import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils;

/**
 * Program that samples an external OES texture (video frames from a SurfaceTexture).
 */
public class GlProgram {
    public static final String VERTEX_SHADER = "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "uniform mat4 textureMatrix;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = (textureMatrix * inputTextureCoordinate).xy;\n"
            + "}";
    /**
     * The extension line is required to declare a samplerExternalOES.
     */
    public static final String FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform samplerExternalOES inputImageTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}";

    public boolean initialized;
    public int programId;
    public int textureUniform;
    public int positionHandle;
    public int texCoordHandle;
    public int matrixHandle;
    /**
     * The identity matrix passes coordinates through unchanged until a caller writes a transform
     * into the array.
     */
    public final float[] textureMatrix = new float[16];

    public GlProgram() {
        Matrix.setIdentityM(textureMatrix, 0);
    }

    public void init() {
        // The handles below are valid only for this program id.
        programId = OpenGlUtils.loadProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        positionHandle = GLES20.glGetAttribLocation(programId, "position");
        texCoordHandle = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
        textureUniform = GLES20.glGetUniformLocation(programId, "inputImageTexture");
        matrixHandle = GLES20.glGetUniformLocation(programId, "textureMatrix");
    }

    public void onInitialized() {
        initialized = true;
    }

    /**
     * Runs with the program in use, before the texture is bound.
     */
    public void onPreDraw() {
        // No transpose, because android.opengl.Matrix keeps its arrays column-major, as GL
        // expects.
        GLES20.glUniformMatrix4fv(matrixHandle, 1, false, textureMatrix, 0);
    }
}
