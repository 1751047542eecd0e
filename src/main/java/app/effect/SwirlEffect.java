/*
 * Fragment-shader effect that twists the image around its centre. Inside a radius of 0.5 in
 * texture space, each pixel is rotated by an angle that is largest at the centre and falls to zero
 * at the circle's edge. Pixels outside the circle are sampled unchanged. applyProgress turns the
 * playback fraction into a rise-and-fall value and hands it to the base class's progress handling.
 */
package app.effect;

import com.bradalio.newvideo.creator.element.MvSpecialEffectRes;

import app.videoedit.listeners.render.filter.base.GlTextureProgram;

public class SwirlEffect extends GlTextureProgram implements EffectRenderer
{
    public MvSpecialEffectRes effectRes;

    public SwirlEffect()
    {
        // Worked rotation: with mixturePercent 1 the angle is radians(120) * 2 * (1 - (r/0.5)^2).
        // That is about 240 degrees at the centre, 180 degrees at r = 0.25 and 0 at r = 0.5, which
        // keeps the swirl continuous with the untouched outside.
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

                "precision mediump float;\n" +
                "const float PI = 3.14159265;\n" +
                "const float uD = 120.0;\n" +
                "const float uR = 0.5; \n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform float mixturePercent;\n" +

                "varying vec2 textureCoordinate;\n" +

                "void main()\n" +
                "{\n" +
                "     vec2 dxy = textureCoordinate - vec2(0.5, 0.5);\n" +
                "     float r = length(dxy);\n" +
                "     float beta = atan(dxy.y, dxy.x) - radians(uD * mixturePercent) * 2.0 * (-(r/0.5)*(r/0.5) + 1.0);\n" +
                "     vec2 xy1 = textureCoordinate;\n" +
                "     if(r<=0.5){\n" +
                "          xy1 = 0.5 + r*vec2(cos(beta), sin(beta));\n" +
                "     }\n" +
                "     gl_FragColor = texture2D(inputImageTexture, xy1);\n" +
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

    @Override
    public void applyProgress(float time) {
        // Ramp up over the first half, back down over the second
        float progress = 0f;
        if (time >= 0 && time < 0.5){
            progress = 2 * time;
        }else{
            // Times of 0.5 or more take this branch: 0.5 gives 1, 0.75 gives 0.5 and 1 gives 0. On
            // the rising side, 0.25 gives 0.5.
            progress = -2f * time + 2f;
        }
        super.applyProgress(progress);
    }
}
