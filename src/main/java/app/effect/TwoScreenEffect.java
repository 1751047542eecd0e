/*
 * Fragment-shader effect that shows two side-by-side copies of the central half of the frame. Both
 * output halves sample x within 0.25 to 0.75: the left half is shifted right by 0.25 and the right
 * half left by 0.25, with y unchanged, so nothing is stretched. The effect resource accessors only
 * store and return a value.
 */
package app.effect;

import com.bradalio.newvideo.creator.element.MvSpecialEffectRes;

import app.videoedit.listeners.render.filter.base.GlTextureProgram;

public class TwoScreenEffect extends GlTextureProgram implements EffectRenderer
{
    public MvSpecialEffectRes effectRes;

    public TwoScreenEffect()
    {
        // Example: x = 0.0 samples 0.25 and x = 0.5 samples 0.75, because the inclusive bound
        // keeps 0.5 in the left copy. x = 0.51 then samples 0.26, restarting the strip for the
        // right copy.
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
                "#ifdef GL_FRAGMENT_PRECISION_HIGH \n" +
                        "   precision highp float;\n" +
                        "#else \n" +
                        "   precision mediump float;\n" +
                        "#endif \n" +
                        "varying vec2 textureCoordinate;\n" +
                        "uniform sampler2D inputImageTexture;\n"+
                        "void main()\n" +
                        "{\n" +
                        "     vec2 uv = textureCoordinate.xy;\n" +
                        "     float x;\n" +
                        "     if (uv.x >= 0.0 && uv.x <= 0.5) {\n" +
                        "          x = uv.x + 0.25;\n" +
                        "     }else{\n" +
                        "          x = uv.x - 0.25;\n" +
                        "     }\n" +
                        "     gl_FragColor = texture2D(inputImageTexture, vec2(x, uv.y));\n" +
                        "}"

        );
    }

    @Override
    public MvSpecialEffectRes getEffectRes() {
        return effectRes;
    }

    @Override
    public void setParams(Object... var) {

    }

    @Override
    public void setEffectRes(MvSpecialEffectRes effectRes) {
        this.effectRes = effectRes;
    }

    @Override
    public void applyExtras(Object... var) {

    }
}
