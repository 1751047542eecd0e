/*
 * Builds a point-sprite program in which each particle circles the origin at distance a_Radius,
 * its angle being a_Theta plus a_VTheta times its age since a_ParticleStartTime, while point size
 * grows by a_VPointSize per unit of age. Ages outside 0..8 count as 0, so size falls back to
 * a_PointSize. Fragments sample one cell of a square atlas at (gl_PointCoord + a_Location) /
 * u_Len, and a negative x in a_Location picks cell (0,0).
 */
package app.effect;

import android.content.Context;
import android.opengl.GLES20;

import com.bradalio.newvideo.creator.R;

import common.gl.AppUtils;

public class MusicProgram extends ShaderProgram {
    public int textureId = -1;

    public final int radiusLocation;//半径
    public final int vPointSizeLocation;//粒子点大小速度
    public final int thetaLocation;//旋转角度
    public final int vThetaLocation;//旋转速度
    public final int locationLocation;//纹理坐标
    public final int lenLocation; //纹理图集每行的小图数量

    public MusicProgram(Context context) {
        super(context, "uniform mat4 u_Matrix;\nuniform float u_Time;\n\nattribute float a_Radius;\nattribute float a_ParticleStartTime;\nattribute float a_PointSize;\nattribute float a_VPointSize;\nattribute float a_Theta;\nattribute float a_VTheta;\nattribute vec2 a_Location;\n\nvarying float v_ElapsedTime;\nvarying vec2 v_TextureLoc;\n\nvoid main()\n{\n    v_TextureLoc = a_Location;\n    v_ElapsedTime = u_Time - a_ParticleStartTime;\n    float theta = a_Theta + a_VTheta * v_ElapsedTime;\n    vec2 currentPosition = vec2(a_Radius * cos(theta), a_Radius * sin(theta));\n    gl_Position = u_Matrix * vec4(currentPosition, 0.0, 1.0);\n    if (v_ElapsedTime < 0.0 || v_ElapsedTime > 8.0) v_ElapsedTime = 0.0;\n    gl_PointSize = a_PointSize + a_VPointSize * v_ElapsedTime;\n}",
                "precision mediump float;\nuniform sampler2D u_TextureUnit;\nuniform highp float u_Len;\n\nvarying highp vec2 v_TextureLoc;\nvoid main()\n{\n    vec2 loc = v_TextureLoc;\n    if (loc.x < 0.0)  loc = vec2(0.0);\n//    vec4 color = texture2D(u_TextureUnit, vec2(gl_PointCoord.x, 1.0 - gl_PointCoord.y) / u_Len + loc / u_Len);\n    vec4 color = texture2D(u_TextureUnit, gl_PointCoord / u_Len + loc / u_Len);\n    gl_FragColor = color;\n}");
        // These lookups run after the base constructor has linked the program; a name these
        // shaders do not declare yields -1, as the inherited a_Position and a_Color do here.
        lenLocation = GLES20.glGetUniformLocation(programId, "u_Len");
        radiusLocation = GLES20.glGetAttribLocation(programId, "a_Radius");
        thetaLocation = GLES20.glGetAttribLocation(programId, "a_Theta");
        vThetaLocation = GLES20.glGetAttribLocation(programId, "a_VTheta");
        locationLocation = GLES20.glGetAttribLocation(programId, "a_Location");
        vPointSizeLocation = GLES20.glGetAttribLocation(programId, "a_VPointSize");
        textureId = AppUtils.loadTexture(context, R.drawable.particle_music);
    }

    /**
     * Sets uniforms and binds the texture but draws nothing; with u_Len at 2 the atlas is a 2x2
     * grid, so a_Location (1,1) maps the sprite onto texture coordinates 0.5..1 on both axes.
     */
    public void draw(float[] matrix, float elapsedTime) {
        super.draw(matrix, elapsedTime,textureId);
        GLES20.glUniform1f(lenLocation, 2);
    }

    public void release() {
        // The -1 checks make a second call a no-op.
        if (programId != -1) {
            GLES20.glDeleteProgram(programId);
            programId = -1;
        }
        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = -1;
        }
    }

    /**
     * Seven entries whose widths and order fit ParticleSpawner.bindAttribs, where the sixth,
     * a_Location, is the only two-float attribute.
     */
    public int[] getAttribLocations() {
        return new int[]{
                radiusLocation, pointSizeLocation,
                thetaLocation, vThetaLocation, startTimeLocation,
                locationLocation, vPointSizeLocation
        };
    }

    public int getStride() {
        return 2;
    }
}
