/*
 * A GL texture program whose fragment shader tiles the frame in a 2 by 2 grid, each tile showing
 * the whole frame. It implements the effect renderer contract by storing the effect resource it is
 * given.
 */
package app.effect;

import com.bradalio.newvideo.creator.element.MvSpecialEffectRes;

import app.videoedit.listeners.render.filter.base.GlTextureProgram;

/**
 * A 2 by 2 grid, each cell showing the whole picture at half size.
 */
public class FourScreenEffect extends GlTextureProgram implements EffectRenderer
{
    /**
     * Only stored and returned.
     */
    public MvSpecialEffectRes effectRes;

    public FourScreenEffect()
    {
        // The fragment shader doubles the coordinate and keeps its fractional part, so each half
        // of the range covers the full texture; for example u 0.75 becomes 1.5 and then 0.5, the
        // middle of the frame.
        super(
                "attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        "uniform mat4 transformMatrix;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}",
                "precision mediump float;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        "void main()\n" +
                        "{\n" +
                        "     vec2 uv = textureCoordinate.xy;\n" +
                        "     gl_FragColor = texture2D(inputImageTexture, fract(uv * 2.0));\n" +
                        "}"
        );
    }

    @Override
    public MvSpecialEffectRes getEffectRes() {
        return effectRes;
    }

    /**
     * The shader has no parameters beyond the texture and the transform matrix, so this and
     * applyExtras ignore their arguments.
     */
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
