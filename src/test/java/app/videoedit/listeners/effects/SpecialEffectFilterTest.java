/*
 * Checks the special effects catalogue and the placement rules of SpecialEffectFilter. The first
 * test makes sure every catalogue entry yields a program of both required types. The second places
 * two overlapping effects on a 10000 ms range and checks which effect is found at a given time and
 * how far through its cycle it is.
 */
package app.videoedit.listeners.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.effect.EffectRegistry;
import app.effect.EffectRenderer;
import app.videoedit.listeners.render.filter.base.GlTextureProgram;

import com.bradalio.newvideo.creator.element.MvSpecialEffectRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SpecialEffectFilterTest {

    /**
     * Copies the registry's effect before changing its times, then sets the start and end in
     * milliseconds.
     */
    static MvSpecialEffectRes placed(int index, long start, long end) {
        MvSpecialEffectRes res = new EffectRegistry().getEffect(index).copy();
        res.setStartTime(start);
        res.setEndTime(end);
        return res;
    }

    @Test
    public void everyCatalogueEffectMakesAnEffectProgram() throws Exception {
        EffectRegistry registry = new EffectRegistry();
        // The catalogue must hold exactly 13 effects; adding or removing one changes this count.
        assertEquals(13, registry.effects.size());
        for (MvSpecialEffectRes res : registry.effects) {
            // Each filter class is created through its no-argument constructor, so every effect
            // class needs a public one.
            Object program = res.getFilterClass().newInstance();
            assertTrue(res.getName(), program instanceof GlTextureProgram && program instanceof EffectRenderer);
        }
    }

    @Test
    public void theEffectPlacedLastWinsAndARecordingOneRunsToTheEnd() {
        SpecialEffectFilter filter = new SpecialEffectFilter();
        MvSpecialEffectRes swirl = placed(2, 1000, 4000);
        // An end of 0 marks an effect still being recorded, which runs to the end of the range.
        MvSpecialEffectRes mosaic = placed(3, 2000, 0);
        filter.setEffects(Arrays.asList(swirl, mosaic));
        // The range is 10000 ms long, so Mosaic runs from 2000 to 10000.
        filter.updateRange(10000, 0);
        assertNull(filter.findEffect(500));
        assertSame(swirl, filter.findEffect(1500));
        // At 3000 ms both effects cover the time, and Mosaic wins because it comes later in the
        // list.
        assertSame(mosaic, filter.findEffect(3000));
        assertSame(mosaic, filter.findEffect(9999));
        // Swirl repeats every 3000 ms; Mosaic has no duration and spans its range
        assertEquals(0.5f, filter.getProgress(swirl, 2500), 0.001f);
        // Mosaic spans 8000 ms from 2000, so at 4000 it is 2000 ms in: 0.25.
        assertEquals(0.25f, filter.getProgress(mosaic, 4000), 0.001f);
    }
}
