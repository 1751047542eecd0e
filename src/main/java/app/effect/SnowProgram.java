/*
 * Builds a point-sprite program for particles that move in a straight line from a_Position along
 * a_DirectionVector times their age since a_ParticleStartTime, at the fixed size a_PointSize.
 * Within a radius of 0.4 around the sprite center, fragments sample a 4x4 atlas cell chosen by
 * a_Location, with the sample coordinates turned by age times u_Theta radians; outside that radius
 * they are opaque black. Attribute order and widths match the eleven-float record ParticleEmitter
 * writes.
 */
package app.effect;

import android.content.Context;
import android.opengl.GLES20;

import com.bradalio.newvideo.creator.R;

import common.gl.AppUtils;

public class SnowProgram extends ShaderProgram {
    public int textureId = -1;
    public float theta = 0.5f;

    public final int thetaLocation;//旋转速度
    public final int locationLocation;//纹理坐标

    public SnowProgram(Context context) {
        super(context, "uniform mat4 u_Matrix;\nuniform float u_Time;\nuniform float u_Theta;\n\nattribute vec3 a_Position;\nattribute vec3 a_Color;\nattribute vec3 a_DirectionVector;\nattribute float a_ParticleStartTime;\nattribute float a_PointSize;\nattribute vec2 a_Location;\nvarying vec3 v_Color;\nvarying float v_ElapsedTime;\nvarying float v_Theta;\nvarying vec2 v_Location;\nvoid main()\n{\n    v_Color = a_Color;\n    v_Theta = u_Theta;\n    v_Location = a_Location;\n    v_ElapsedTime = u_Time - a_ParticleStartTime;\n    vec3 currentPosition = a_Position + a_DirectionVector * v_ElapsedTime;\n    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n    gl_PointSize = a_PointSize;\n}",
                "precision mediump float;\nuniform sampler2D u_TextureUnit;\nvarying vec3 v_Color;\nvarying float v_ElapsedTime;\nvarying float v_Theta;\nvarying vec2 v_Location;\nvec2 rotate(vec2, float);\nvoid main()\n{\n    vec4 color;\n    vec2 coord = gl_PointCoord;\n    if (length(coord - vec2(0.5)) > 0.4)\n        color = vec4(vec3(0.0), 1.0);\n    else\n        color = texture2D(u_TextureUnit, (rotate(coord - vec2(0.5), v_ElapsedTime * v_Theta) + vec2(0.5) + v_Location) / 4.0);\n    gl_FragColor = color;\n}\nvec2 rotate(vec2 r, float angle)\n{\n    vec2 vRot = vec2(cos(angle), sin(angle));\n    mat2 textureRot;\n    textureRot[0] = vec2(vRot.x, -vRot.y);\n    textureRot[1] = vec2(vRot.y, vRot.x);\n    return textureRot * r;\n}");
        // Because of the /4 in the fragment shader, a_Location (3, 2) selects texture coordinates
        // 0.75..1 by 0.5..0.75.
        textureId = AppUtils.loadTexture(context, R.drawable.particle_snow);
        thetaLocation = GLES20.glGetUniformLocation(programId, "u_Theta");
        locationLocation = GLES20.glGetAttribLocation(programId, "a_Location");
    }

    public void draw(float[] matrix, float elapsedTime) {
        super.draw(matrix, elapsedTime,textureId);
        // With theta at 0.5, a particle's texture turns one radian every two time units.
        GLES20.glUniform1f(thetaLocation, theta);
    }

    public void release() {
        // The -1 checks make repeated calls a no-op.
        if (programId != -1) {
            GLES20.glDeleteProgram(programId);
            programId = -1;
        }
        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = -1;
        }
    }
}
