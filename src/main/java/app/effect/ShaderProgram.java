package app.effect;

import android.content.Context;
import android.opengl.GLES20;

import common.gl.AppUtils;

/**
 * Base for the particle programs. It builds the program and looks up uniforms and attributes by
 * fixed names. A name the shaders lack yields location -1.
 */
public class ShaderProgram {
    public int programId = -1; //gl程序的id

    public final int
            matrixLocation, textureLocation,
            timeLocation, positionLocation,
            colorLocation, directionLocation,
            startTimeLocation, pointSizeLocation;

    public ShaderProgram(Context context, String vertexShader, String fragmentShader) {
        programId = AppUtils.buildProgram(vertexShader, fragmentShader);

        matrixLocation = GLES20.glGetUniformLocation(programId, "u_Matrix");
        timeLocation = GLES20.glGetUniformLocation(programId, "u_Time");
        textureLocation = GLES20.glGetUniformLocation(programId, "u_TextureUnit");

        positionLocation = GLES20.glGetAttribLocation(programId, "a_Position");
        colorLocation = GLES20.glGetAttribLocation(programId, "a_Color");
        directionLocation = GLES20.glGetAttribLocation(programId, "a_DirectionVector");
        startTimeLocation = GLES20.glGetAttribLocation(programId, "a_ParticleStartTime");
        pointSizeLocation = GLES20.glGetAttribLocation(programId, "a_PointSize");

    }

    /**
     * Sets the matrix, the time and texture unit 0 without drawing anything. The program must
     * already be current, because glUniform writes to the program in use.
     */
    public void draw(float[] matrix, float elapsedTime, int textureId) {
        // Pass the matrix into the shader program.
        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0);

        // Pass the elapsed time into the shader.
        GLES20.glUniform1f(timeLocation, elapsedTime);

        // Set the active texture unit to texture unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

        // Bind the texture to this unit.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,  textureId);

        // Tell the texture uniform sampler to use this texture in the
        // shader by binding to texture unit 0.
        GLES20.glUniform1i(textureLocation,  0);
    }
}
