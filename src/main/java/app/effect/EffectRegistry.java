/*
 * Builds the fixed catalogue of special effects and serves entries by position. The constructor
 * fills the list in display order through createEffect, so getEffect(i) returns the i-th entry of
 * that order. Each entry records a name, an asset icon path, the renderer class to instantiate, a
 * type, an effect type and a duration.
 */
package app.effect;

import com.bradalio.newvideo.creator.element.MvSpecialEffectRes;
import com.bradalio.newvideo.creator.utils.base.MvBaseRes;

import app.ui.support.EffectSource;

import java.util.ArrayList;
import java.util.List;

public class EffectRegistry implements EffectSource
{
    public List<MvSpecialEffectRes> effects = new ArrayList<>();

    public EffectRegistry()
    {
        // Horror and Heartbeat share ScaleEffect and differ only by type (1 versus 2) and
        // duration. Entries built with the five-argument overload get -1 as their duration.
        effects.add(createEffect("Horror", "effect/e_horror.png", ScaleEffect.class, 1, 0, 1600));
        effects.add(createEffect("Heartbeat", "effect/e_heart_beat.png", ScaleEffect.class, 2, 0, 600));
        effects.add(createEffect("Swirl", "effect/e_swirl.png", SwirlEffect.class, 0, 0, 3000));
        effects.add(createEffect("Mosaic", "effect/e_mosaic.png",  MosaicEffect.class, 0, 0));
        effects.add(createEffect("Vintage", "effect/e_vintage.png",  VintageEffect.class, 0, 0, 1500));
        effects.add(createEffect("Mirror", "effect/e_mirror.png",  MirrorEffect.class, 1, 0));
        effects.add(createEffect("Music", "effect/e_music.png",  MusicEffect.class, 0, 0));
        effects.add(createEffect("SnowFlake", "effect/e_snowFlake.png",  SnowFlakeEffect.class, 0, 0));
        effects.add(createEffect("2-Screen", "effect/e_2_s.png",  TwoScreenEffect.class, 0, 0));
        effects.add(createEffect("3-Screen", "effect/e_3_s.png",  ThreeScreenEffect.class, 0, 0));
        effects.add(createEffect("4-Screen", "effect/e_4_s.png",  FourScreenEffect.class, 0, 0));
        effects.add(createEffect("6-Screen", "effect/e_6_s.png",  SixScreenEffect.class, 0, 0));
        effects.add(createEffect("9-Screen", "effect/e_9_s.png",  NineScreenEffect.class, 0, 0));
    }

    /**
     * Delegates to the full overload, so every entry built here carries -1 as its duration.
     */
    public MvSpecialEffectRes createEffect(String name, String thumb, Class cls, int type, int effectType)
    {
        return createEffect(name, thumb, cls, type, effectType, -1);
    }

    public MvSpecialEffectRes createEffect(String name, String thumb, Class cls, int type, int effectType, int duration)
    {
        MvSpecialEffectRes mvSpecialEffectRes = new MvSpecialEffectRes();
        mvSpecialEffectRes.setName(name);
        mvSpecialEffectRes.setIconPath(thumb);
        // Icons are marked with the ASSERT location type, so thumb is an asset-relative path such
        // as effect/e_swirl.png.
        mvSpecialEffectRes.setIconLocationType(MvBaseRes.LocationType.ASSERT);
        mvSpecialEffectRes.setFilterClass(cls);
        mvSpecialEffectRes.setType(type);
        mvSpecialEffectRes.setEffectType(effectType);
        mvSpecialEffectRes.setDuration(duration);

        return mvSpecialEffectRes;
    }

    /**
     * Returns null instead of throwing for a negative or too-large index, and also when the list
     * has been set to null. For example, getEffect(13) on the thirteen-entry catalogue gives null,
     * while indices 0 to 12 are valid.
     */
    public MvSpecialEffectRes getEffect(int index)
    {
        if (effects != null)
        {
            if (index >=0 && index < effects.size())
            {
                return effects.get(index);
            }
        }
        return null;
    }
}
