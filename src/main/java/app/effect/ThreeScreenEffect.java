/*
 * Fragment-shader effect that shows three side-by-side copies of the horizontal centre of the
 * frame. The fragment shader leaves the middle third of x alone and shifts the left and right
 * thirds one third toward the middle. All three columns therefore sample the same central strip at
 * full height and original scale. The effect resource is only stored and returned; setParams and
 * applyExtras do nothing.
 */
package app.effect;

import com.bradalio.newvideo.creator.element.MvSpecialEffectRes;

import app.videoedit.listeners.render.filter.base.GlTextureProgram;

public class ThreeScreenEffect extends GlTextureProgram implements EffectRenderer
{
    public MvSpecialEffectRes effectRes;

    public ThreeScreenEffect()
    {
        // Example: x = 0.1 samples 0.433 and x = 0.9 samples 0.567, matching the middle column at
        // those positions. The strict comparisons leave x = 1/3 and x = 2/3 unshifted.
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
                        "     if (uv.x < 1.0 / 3.0) {\n" +
                        "          uv.x = uv.x + 1.0 / 3.0;\n" +
                        "     }else if (uv.x > 2.0 / 3.0) {\n" +
                        "          uv.x = uv.x - 1.0 / 3.0;\n" +
                        "     }\n" +
                        "     gl_FragColor = texture2D(inputImageTexture, uv);\n" +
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
