/*
 * Collects special-effect resources in a list, next to a second backup list and a renderer
 * reference. addEffect appends non-null effects and drops null ones; it also does nothing if the
 * list itself has been set to null.
 */
package app.effect;

import com.bradalio.newvideo.creator.element.MvSpecialEffectRes;

import app.videoedit.listeners.effects.SpecialEffectFilter;

import java.util.ArrayList;
import java.util.List;

public class EffectHolder
{
    public List<MvSpecialEffectRes> effects = new ArrayList<>();
    public List<MvSpecialEffectRes> backupEffects = new ArrayList<>();

    public SpecialEffectFilter renderer;

    public void addEffect(MvSpecialEffectRes effect)
    {
        if (effect == null)
        {
            return;
        }

        if (effects != null)
        {
            effects.add(effect);
        }
    }
}
