/*
 * Fragment-shader effect with three modes chosen by the ProcType uniform, driven from Java through
 * mProcType and mProcess. Mode 0 wipes from colour to greyscale: pixels left of process keep their
 * colour and the rest use luminance. Mode 1 shows the central region in four quadrants, all grey
 * except one in colour that moves as process steps from 0 to 4. Higher modes screen-blend offset
 * red, green and blue samples over the image. onInit looks up the uniform locations and sends the
 * current values; setParams changes the mode and applyProgress advances process.
 */
package app.effect;

import android.opengl.GLES20;

import com.bradalio.newvideo.creator.element.MvSpecialEffectRes;

import app.videoedit.listeners.render.filter.base.GlTextureProgram;

public class VintageEffect extends GlTextureProgram implements EffectRenderer
{
    public MvSpecialEffectRes effectRes;

    /**
     * Uniform locations stay 0 until onInit looks them up, so onInit must run before setParams or
     * applyProgress for values to reach the intended uniforms.
     */
    public int mProcessLocation = 0;
    /**
     * Current process value: 0 to 1 in mode 0 and 0 to 4 otherwise. It is kept so onInit can send
     * it again.
     */
    public float mProcess = 0f;

    public int mProcTypeLocation = 0;
    /**
     * Sent as a float; the shader compares against 0.5 and 1.5, so 0, 1 and 2 select the three
     * branches.
     */
    public int mProcType = 0;

    /**
     * In mode 1, each output quadrant shifts its coordinates 0.25 toward the centre, so all four
     * show the central half of the frame. The coloured quadrant follows process: x≤0.5,y≤0.5 from
     * 0 to 0.99; x>0.5,y≤0.5 from 0.99 to 1.99; x≤0.5,y>0.5 from 1.99 to 2.99; and x>0.5,y>0.5
     * from 2.99. In mode 0, a process of 0.4 keeps x≤0.4 in colour and greys the rest with
     * 0.299R+0.587G+0.114B.
     */
    public VintageEffect()
    {
        // Mode 2 samples the frame at three points scaled by 0.98 and offset by 0.02 on x, y or
        // both. It takes red, green and blue from one sample each and screen-blends them in turn
        // over the original as 1 - (1 - a)(1 - b). Each blend is mixed in at 80 percent, giving a
        // shifted colour fringe.
        super(
                "attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        " \n" +
                        "uniform mat4 transformMatrix;\n" +
                        "\n" +
                        "varying vec2 textureCoordinate;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}",
                "#ifdef GL_FRAGMENT_PRECISION_HIGH\n" +
                        " precision highp float;\n" +
                        "#else\n" +
                        " precision mediump float;\n" +
                        "#endif\n" +
                        " varying highp vec2 textureCoordinate;" +
                        " uniform sampler2D inputImageTexture;" +
                        " uniform highp float ProcType;" +
                        " uniform highp float process;" +
                        " void main() {" +
                        "     if(ProcType<0.5){" +
                        "         highp vec4 base = texture2D(inputImageTexture, textureCoordinate.xy);" +
                        "         if(textureCoordinate.x<=process){" +
                        "            gl_FragColor = base;" +
                        "         }else{" +
                        "            highp float cintensity = 0.299*base.r + 0.587*base.g + 0.114*base.b;" +
                        "            gl_FragColor = vec4(cintensity,cintensity,cintensity,base.a);" +
                        "         }" +
                        "     }else if(ProcType<1.5){" +
                        "         highp vec2 texture = textureCoordinate.xy;" +
                        "         if (texture.x <= 0.5 && texture.y <= 0.5){" +
                        "             texture.x = texture.x + 0.25 ;" +
                        "             texture.y = texture.y + 0.25 ;" +
                        "             highp vec4 base = texture2D(inputImageTexture, texture.xy);" +
                        "             if(process>0.99){" +
                        "                 highp float cintensity = 0.299*base.r + 0.587*base.g + 0.114*base.b;" +
                        "                 gl_FragColor = vec4(cintensity,cintensity,cintensity,base.a);" +
                        "             }else{" +
                        "                 gl_FragColor = base;" +
                        "             }" +
                        "         }else if (texture.y > 0.5 && texture.x <= 0.5 ){" +
                        "             texture.x = texture.x + 0.25 ;" +
                        "             texture.y = texture.y - 0.25 ;" +
                        "             highp vec4 base = texture2D(inputImageTexture, texture.xy);" +
                        "             if(process>2.99 || process<1.99){" +
                        "                 highp float cintensity = 0.299*base.r + 0.587*base.g + 0.114*base.b;" +
                        "                 gl_FragColor = vec4(cintensity,cintensity,cintensity,base.a);" +
                        "             }else{" +
                        "                 gl_FragColor = base;" +
                        "             }" +
                        "         }else if (texture.y > 0.5 && texture.x > 0.5){" +
                        "             texture.x = texture.x - 0.25 ;" +
                        "             texture.y = texture.y - 0.25 ;" +
                        "             highp vec4 base = texture2D(inputImageTexture, texture.xy);" +
                        "             if(process<2.99){" +
                        "                 highp float cintensity = 0.299*base.r + 0.587*base.g + 0.114*base.b;" +
                        "                 gl_FragColor = vec4(cintensity,cintensity,cintensity,base.a);" +
                        "             }else{" +
                        "                 gl_FragColor = base;" +
                        "             }" +
                        "         }else{" +
                        "             texture.x = texture.x - 0.25 ;" +
                        "             texture.y = texture.y + 0.25 ;" +
                        "             highp vec4 base = texture2D(inputImageTexture, texture.xy);" +
                        "             if(process>1.99 || process<0.99){" +
                        "                 highp float cintensity = 0.299*base.r + 0.587*base.g + 0.114*base.b;" +
                        "                 gl_FragColor = vec4(cintensity,cintensity,cintensity,base.a);" +
                        "             }else{" +
                        "                 gl_FragColor = base;" +
                        "             }" +
                        "         }" +
                        "     }else{"+
                        "        vec2 tex1 = vec2(textureCoordinate.x*0.98+0.02,textureCoordinate.y*0.98);\n" +
                        "        vec2 tex2 = vec2(textureCoordinate.x*0.98,textureCoordinate.y*0.98+0.02);\n" +
                        "        vec2 tex3 = vec2(textureCoordinate.x*0.98+0.02,textureCoordinate.y*0.98+0.02);\n" +
                        "        vec4 textureColor = texture2D(inputImageTexture, textureCoordinate.xy);\n" +
                        "        vec4 textureColorR = texture2D(inputImageTexture, tex1);\n" +
                        "        vec4 textureColorG = texture2D(inputImageTexture, tex2);\n" +
                        "        vec4 textureColorB = texture2D(inputImageTexture, tex3);\n" +
                        "        vec4 whiteColor = vec4(1.0);\n" +
                        "        vec4 textureColor1 = whiteColor - ((whiteColor - vec4(textureColorR.r, 0.0, 0.0, 1.0)) * (whiteColor - textureColor));\n" +
                        "        vec4 fragColor1 = vec4(mix(textureColor.rgb, textureColor1.rgb, textureColor1.a* 0.8), textureColor.a);\n" +
                        "        vec4 textureColor2 = whiteColor - ((whiteColor - vec4(0.0, textureColorG.g, 0.0, 1.0)) * (whiteColor - fragColor1));\n" +
                        "        vec4 fragColor2 = vec4(mix(fragColor1.rgb, textureColor2.rgb, textureColor2.a* 0.8), fragColor1.a);\n" +
                        "        vec4 textureColor3 = whiteColor - ((whiteColor - vec4(0.0, 0.0, textureColorB.b, 1.0)) * (whiteColor - fragColor2));\n" +
                        "        gl_FragColor = vec4(mix(fragColor2.rgb, textureColor3.rgb, textureColor3.a* 0.8), fragColor2.a);" +
                        "     }" +
                        " }"

        );
    }


    @Override
    public MvSpecialEffectRes getEffectRes() {
        return effectRes;
    }

    @Override
    public void setParams(Object... var) {
        // Only the first argument is read. The cast unboxes it, so it must be an Integer or a
        // ClassCastException is thrown; an empty call leaves the mode unchanged.
        if (var.length > 0)
        {
            mProcType = (int) var[0];
            setFloat(mProcTypeLocation, mProcType * 1f);
        }
    }

    @Override
    public void release()
    {
        effectRes = null;
    }

    @Override
    public void onInit() {
        super.onInit();

        // Locations are looked up after super.onInit, once programId exists. The cached mode and
        // process are then sent again, so a re-initialised program keeps the current state.
        mProcessLocation = GLES20.glGetUniformLocation(programId, "process");
        mProcTypeLocation = GLES20.glGetUniformLocation(programId, "ProcType");
        setFloat(mProcessLocation, mProcess);
        setFloat(mProcTypeLocation, mProcType * 1f);
    }

    @Override
    public void setEffectRes(MvSpecialEffectRes effectRes) {
        this.effectRes = effectRes;
    }

    @Override
    public void applyProgress(float time) {
        // Type 0 sweeps once over [0, 1]; the other types step through four quadrants over [0, 4]
        if (mProcType<1){
            mProcess = time;
            // Values past the end wrap to 0 rather than clamping: time 1.2 in mode 0 gives 0. In
            // other modes, time 0.5 gives 2, time 1.0 gives exactly 4 and stays, and time 1.1
            // gives 4.4, which resets to 0.
            if (mProcess>1){
                mProcess = 0f;
            }
        }else{
            mProcess = time*4;
            if (mProcess>4){
                mProcess = 0f;
            }
        }
        // Sent on every call, so the shader sees the current stage each frame.
        setFloat(mProcessLocation, mProcess);

    }

    @Override
    public void applyExtras(Object... var) {

    }
}
