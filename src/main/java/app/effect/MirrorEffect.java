/*
 * A GL texture program whose fragment shader reflects the left half of the frame into the right
 * half. It implements the effect renderer contract by storing the effect resource it is given.
 */
package app.effect;

import com.bradalio.newvideo.creator.element.MvSpecialEffectRes;

import app.videoedit.listeners.render.filter.base.GlTextureProgram;

/**
 * Mirrors the left half of the picture onto the right half.
 */
public class MirrorEffect extends GlTextureProgram implements EffectRenderer
{
    /**
     * Only stored and returned.
     */
    public MvSpecialEffectRes effectRes;

    public MirrorEffect()
    {
        // The fragment shader maps any x past the centre to 1.0 - x, so x 0.8 samples x 0.2 and
        // the right half shows the left half flipped around the centre line, while the left half
        // is drawn as it is.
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
                        "     if (uv.x > 0.5) {\n" +
                        "          uv.x = 1.0 - uv.x;\n" +
                        "     }\n" +
                        "     gl_FragColor = texture2D(inputImageTexture, uv);\n" +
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
