/*
 * Full-frame texture filter with three modes, chosen by scaleType and driven by a progress value.
 * Mode 0 blends the frame with a zoomed copy of its center, weighting the copy by half the frame's
 * alpha. Mode 1 averages the frame with copies shifted horizontally by -0.05 and +0.1 times
 * mscale, and any other mode shows the zoomed copy alone. applyProgress turns progress into mscale
 * for the current mode, and setParams switches modes.
 */
package app.effect;

import android.opengl.GLES20;

import com.bradalio.newvideo.creator.element.MvSpecialEffectRes;

import app.videoedit.listeners.render.filter.base.GlTextureProgram;

public class ScaleEffect extends GlTextureProgram implements EffectRenderer {
    public int scaleLocation = 0;
    public float scale = 1.0f;
    public int scaleTypeLocation = 0;
    public int scaleType = 0;

    public MvSpecialEffectRes effectRes;

    public ScaleEffect(){
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nuniform mat4 transformMatrix;\n\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                "#ifdef GL_FRAGMENT_PRECISION_HIGH \n   precision highp float;\n#else \n   precision mediump float;\n#endif \nvarying vec2 textureCoordinate;uniform sampler2D inputImageTexture;uniform float scaleType;uniform float mscale;void main(){     if(scaleType<0.5){         float x = ((mscale - 1.0)*0.5 + textureCoordinate.x)/mscale;          float y = ((mscale - 1.0)*0.5 + textureCoordinate.y)/mscale;          vec4 base = texture2D(inputImageTexture, textureCoordinate.xy);         if(x>1.0 || y>1.0 || x<0.0 || y<0.0){             gl_FragColor = base;         }else{             vec4 overlay = texture2D(inputImageTexture, vec2(x,y));             gl_FragColor = vec4(mix(base.rgb,overlay.rgb,base.a*0.5),base.a);\n         }     }else if(scaleType<1.5){         vec4 base = texture2D(inputImageTexture, textureCoordinate.xy);         vec2 newCoor = textureCoordinate.xy;         newCoor.x = textureCoordinate.x - 0.05*mscale;         vec4 base2 = base;         if(newCoor.x>=0.0)base2 = texture2D(inputImageTexture, newCoor.xy);         newCoor.x = textureCoordinate.x + 0.1*mscale;         vec4 base3 = base;         if(newCoor.x<=1.0)base3 = texture2D(inputImageTexture, newCoor.xy);         base2 = vec4(mix(base2.rgb,base3.rgb,0.5),base.a);         gl_FragColor = vec4(mix(base.rgb,base2.rgb,0.5),base.a);     }else{        float x = ((mscale - 1.0)*0.5 + textureCoordinate.x)/mscale;\n        float y = ((mscale - 1.0)*0.5 + textureCoordinate.y)/mscale;\n        if(x>1.0 || y>1.0 || x<0.0 || y<0.0){\n            gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n        }else{\n            gl_FragColor = texture2D(inputImageTexture, vec2(x,y));\n        }     } }");
    }

    /**
     * Zoom maps x to ((s - 1) / 2 + x) / s, so at s = 2 the range 0..1 becomes 0.25..0.75 and the
     * middle half fills the frame; texels mapped outside 0..1 fall back to the unzoomed frame.
     */
    public void setScale(float scale) {
        this.scale = scale;
        setFloat(scaleLocation, this.scale);
    }

    @Override
    public MvSpecialEffectRes getEffectRes() {
        return effectRes;
    }

    @Override
    public void setEffectRes(MvSpecialEffectRes effectRes) {
        this.effectRes = effectRes;
    }

    @Override
    public void release() {
        effectRes = null;
    }

    @Override
    public void onInit() {
        // Locations start at 0 and are looked up only here, so the stored scale and scaleType are
        // uploaded again once they are known.
        super.onInit();
        scaleLocation = GLES20.glGetUniformLocation(programId, "mscale");
        setScale(scale);
        scaleTypeLocation = GLES20.glGetUniformLocation(programId, "scaleType");
        scaleType = scaleType;
        setFloat(scaleTypeLocation, scaleType*1.0f);
    }

    @Override
    public void applyProgress(float progress) {
        // Mode 0: scale is 1 + progress, reset to 1 from progress 1 onward; progress 0.5 gives
        // 1.5.
        if(scaleType==0){
            scale = progress + 1.0f;
            if(scale>=2.0f){
                scale = 1.0f;
            }
            setScale(scale);
        }else if(scaleType==1){
            // Mode 1: a triangle that peaks at 1 when progress is 0.5; both 0.25 and 0.75 give
            // 0.5.
            if(0.0f<=progress && progress<=0.5){
                scale = progress*2;
            }else{
                scale = 2.0f - progress*2;
            }
            setScale(scale);
        }else{
            // Other modes: scale rises from 1 to 2 over progress 0..0.2, then follows 1.8 - 2 *
            // progress (0.3 gives 1.2) until 0.4, then stays at 1.
            if(0.0f<=progress && progress<0.2){
                scale = 1.0f + progress*5.0f;
            }else if(0.2<=progress && progress<0.4){
                scale = 2.0f - (0.2f+progress*2.0f);
            }else{
                scale = 1.0f;
            }
            setScale(scale);
        }

    }

    @Override
    public void applyExtras(Object... extras) {

    }

    @Override
    public void setParams(Object... params) {
        // Empty params keep the current mode; the first value must be an Integer, since the cast
        // unboxes it.
        if(params.length>0){
            scaleType = (int)params[0];
            setFloat(scaleTypeLocation, scaleType*1.0f);
        }

    }
}
