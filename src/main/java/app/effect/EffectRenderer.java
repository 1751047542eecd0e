/*
 * Contract for a GL effect that holds a special-effect resource and takes untyped parameters and
 * extras.
 */
package app.effect;

import com.bradalio.newvideo.creator.element.MvSpecialEffectRes;

public interface EffectRenderer {
    //绑定效果所需的参数
    void setParams(Object...params);

    /** 设置效果资源 */
    void setEffectRes(MvSpecialEffectRes effectRes);

    MvSpecialEffectRes getEffectRes();

    //传入额外参数
    void applyExtras(Object...extras);
}
