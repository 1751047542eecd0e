/*
 * Fragment-shader effect that tiles the whole source frame into a 3 by 3 grid. The vertex shader
 * applies the transform matrix and passes texture coordinates through unchanged. The fragment
 * shader splits each axis into thirds and stretches each third back to the full 0 to 1 range, so
 * every cell samples the complete image. The effect resource is only stored and returned;
 * setParams and applyExtras do nothing.
 */
package app.effect;

import com.bradalio.newvideo.creator.element.MvSpecialEffectRes;

import app.videoedit.listeners.render.filter.base.GlTextureProgram;

public class NineScreenEffect extends GlTextureProgram implements EffectRenderer {

    public MvSpecialEffectRes effectRes;

    public NineScreenEffect()
    {
        // Worked example: x = 0.5 lies in the middle third, so uv.x = (0.5 - 1/3) * 3 = 0.5, the
        // centre of the source. x = 0.9 maps to (0.9 - 2/3) * 3 = 0.7, and x = 0.2 maps to 0.6.
        // The same mapping runs independently on y, and exact boundaries such as 1/3 fall into the
        // next cell, where they map to 0.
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
                        "      if (uv.x < 1.0 / 3.0) {\n" +
                        "         uv.x = uv.x * 3.0;\n" +
                        "     }else if (uv.x < 2.0 / 3.0) {\n" +
                        "         uv.x = (uv.x - 1.0 / 3.0) * 3.0;\n" +
                        "     }else{\n" +
                        "         uv.x = (uv.x - 2.0 / 3.0) * 3.0;\n" +
                        "     }\n" +
                        "      if (uv.y < 1.0 / 3.0) {\n" +
                        "         uv.y = uv.y * 3.0;\n" +
                        "     }else if (uv.y < 2.0 / 3.0) {\n" +
                        "         uv.y = (uv.y - 1.0 / 3.0) * 3.0;\n" +
                        "     }else{\n" +
                        "         uv.y = (uv.y - 2.0 / 3.0) * 3.0;\n" +
                        "     }\n" +
                        "     gl_FragColor = texture2D(inputImageTexture, uv);\n" +
                        "}"

        );
    }

    /**
     * Returns whatever setEffectRes last stored, or null before it has been called.
     */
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
