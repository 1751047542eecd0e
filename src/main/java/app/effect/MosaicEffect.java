/*
 * A GL texture program whose fragment shader pixelates the frame into a 40 by 40 grid of blocks.
 * It implements the effect renderer contract by storing the effect resource it is given.
 */
package app.effect;

import com.bradalio.newvideo.creator.element.MvSpecialEffectRes;

import app.videoedit.listeners.render.filter.base.GlTextureProgram;

/**
 * Pixelates the picture into square blocks of 1/40 of the frame width.
 */
public class MosaicEffect extends GlTextureProgram implements EffectRenderer
{
    /**
     * Only stored and returned.
     */
    public MvSpecialEffectRes effectRes;

    public MosaicEffect()
    {
        // Each coordinate snaps to the centre of its block of 1/40 (0.025) of the texture range: u
        // 0.113 divided by 0.025 is 4.52, floor gives 4, plus 0.5 gives 4.5, and times 0.025 gives
        // 0.1125. Every fragment in a block samples that one point.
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
                        "     vec2 block = vec2(1.0 / 40.0);\n" +
                        "     gl_FragColor = texture2D(inputImageTexture, (floor(uv / block) + 0.5) * block);\n" +
                        "}"
        );
    }

    @Override
    public MvSpecialEffectRes getEffectRes() {
        return effectRes;
    }

    /**
     * The shader has no parameters beyond the texture and matrix, so this and applyExtras ignore
     * their arguments.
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
