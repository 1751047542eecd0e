/*
 * Fragment-shader effect that shows six copies of the centre of the frame, three across and two
 * down. Instead of rescaling, the shader shifts coordinates. The outer horizontal thirds move one
 * third toward the middle, and each vertical half moves a quarter toward the centre. Every cell
 * therefore samples the same central window at its original scale. The resource accessors only
 * store and return a value.
 */
package app.effect;

import com.bradalio.newvideo.creator.element.MvSpecialEffectRes;

import app.videoedit.listeners.render.filter.base.GlTextureProgram;

public class SixScreenEffect extends GlTextureProgram implements EffectRenderer {
    public MvSpecialEffectRes effectRes;

    public SixScreenEffect()
    {
        // Example: x = 0.2 becomes 0.533 and x = 0.8 becomes 0.467, both inside the untouched
        // middle third. y = 0.1 becomes 0.35 and y = 0.9 becomes 0.65. The sampled window
        // therefore always lies within roughly 0.33 to 0.67 across and 0.25 to 0.75 down.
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
                        "     if (uv.x <= 1.0 / 3.0) {\n" +
                        "         uv.x = uv.x + 1.0 / 3.0;\n" +
                        "     }else if (uv.x >= 2.0 / 3.0) {\n" +
                        "          uv.x = uv.x - 1.0 / 3.0;\n" +
                        "     }\n" +
                        "     if (uv.y <= 0.5) {\n" +
                        "        uv.y = uv.y + 0.25;\n" +
                        "     }else {\n" +
                        "         uv.y = uv.y - 0.25;\n" +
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
    public void applyExtras(Object... var) {

    }

    @Override
    public void setEffectRes(MvSpecialEffectRes effectRes) {
        this.effectRes = effectRes;
    }


}
