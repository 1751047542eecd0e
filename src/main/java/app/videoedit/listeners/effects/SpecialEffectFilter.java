/*
 * Holds the placed effects and a program for each effect drawn so far; updateRange supplies the
 * play position. Each onDraw first drops programs of effects no longer in the list, then picks the
 * effect at the position, builds its program on first use, sets its progress and draws through it,
 * adding particles on top when the program is a BaseEffect. Sizes given to onOutputSizeChanged are
 * kept so programs built later get them too.
 */
package app.videoedit.listeners.effects;

import android.opengl.GLES20;

import app.effect.EffectRenderer;
import app.videoedit.listeners.render.filter.base.GlTextureProgram;

import com.bradalio.newvideo.creator.element.MvSpecialEffectRes;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Draws the frame through the special effect placed at the current play position. An effect
 * covers [startTime, endTime); one whose end is not set yet (still being recorded) runs to the
 * end. Where effects overlap, the one placed last wins. Its progress runs 0..1 over its duration,
 * repeating, or over its whole range when it has no duration.
 */
public class SpecialEffectFilter extends GlTextureProgram {
    /**
     * Copy-on-write, so findEffect can iterate while setEffects replaces the list without a
     * ConcurrentModificationException.
     */
    public final List<MvSpecialEffectRes> effects = new CopyOnWriteArrayList<>();
    /**
     * Keyed by the effect object through its equals and hashCode.
     */
    public final Map<MvSpecialEffectRes, GlTextureProgram> programs = new HashMap<>();
    /**
     * Both are written by updateRange and read once per draw.
     */
    public volatile int totalDuration;
    public volatile int position;
    public int width;
    public int height;

    public void setEffects(List<MvSpecialEffectRes> list) {
        effects.clear();
        if (list != null) {
            effects.addAll(list);
        }
    }

    public void updateRange(int totalDuration, int position) {
        this.totalDuration = totalDuration;
        this.position = position;
    }

    /**
     * Scans from the end so the last placed effect wins. With totalDuration 10000, an effect at
     * 4000 with no end covers 4000..9999; if one spans 4000..6000 and a later one 5000..7000, time
     * 5500 picks the later one.
     */
    public MvSpecialEffectRes findEffect(int time) {
        for (int i = effects.size() - 1; i >= 0; i--) {
            MvSpecialEffectRes res = effects.get(i);
            long end = res.endTime > res.startTime ? res.endTime : Math.max(totalDuration, res.startTime + 1);
            if (time >= res.startTime && time < end) {
                return res;
            }
        }
        return null;
    }

    public float getProgress(MvSpecialEffectRes res, int time) {
        long end = res.endTime > res.startTime ? res.endTime : Math.max(totalDuration, res.startTime + 1);
        // The modulo makes the progress repeat: start 1000, duration 500, time 1800 gives (800 %
        // 500) / 500 = 0.6.
        float length = res.duration > 0 ? res.duration : end - res.startTime;
        return ((time - res.startTime) % length) / length;
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        this.width = width;
        this.height = height;
        for (GlTextureProgram program : programs.values()) {
            program.onOutputSizeChanged(width, height);
            if (program instanceof BaseEffect) {
                ((BaseEffect) program).onSizeChanged(width, height);
            }
        }
    }

    @Override
    public void onDraw(int textureId, FloatBuffer vertices, FloatBuffer texCoords) {
        // Done before drawing, so programs of undone effects are freed on the next frame.
        releaseUnused();
        // Read once, so the choice of effect and its progress use the same time.
        int time = position;
        MvSpecialEffectRes res = findEffect(time);
        GlTextureProgram program = res == null ? null : getProgram(res);
        // With no effect here, or a program that failed to build, the frame passes through
        // unchanged.
        if (program == null) {
            super.onDraw(textureId, vertices, texCoords);
            return;
        }
        program.applyProgress(getProgress(res, time));
        program.draw(textureId, vertices, texCoords);
        if (program instanceof BaseEffect) {
            BaseEffect effect = (BaseEffect) program;
            // manualTime 0 makes the effect use manualTimeMs, the ms elapsed since the effect
            // started.
            effect.manualTime = 0;
            effect.manualTimeMs = time - res.startTime;
            GLES20.glEnable(GLES20.GL_BLEND);
            // Additive blending, so the particles brighten the frame under them instead of
            // covering it.
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
            effect.draw(effect.manualTimeMs / 1000f);
            GLES20.glDisable(GLES20.GL_BLEND);
        }
    }

    /**
     * The program of one placed effect, made from its effect class on first use.
     */
    public GlTextureProgram getProgram(MvSpecialEffectRes res) {
        // The effect class needs a no-argument constructor and must be a GlTextureProgram that
        // also implements EffectRenderer. A failure returns null without caching, so it is tried
        // again next frame.
        GlTextureProgram program = programs.get(res);
        if (program == null && res.getFilterClass() != null) {
            try {
                program = (GlTextureProgram) res.getFilterClass().newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            ((EffectRenderer) program).setEffectRes(res);
            ((EffectRenderer) program).setParams(res.type);
            program.init();
            // Uses the last stored size, which stays 0×0 if no size has arrived yet.
            program.onOutputSizeChanged(width, height);
            if (program instanceof BaseEffect) {
                ((BaseEffect) program).onSizeChanged(width, height);
            }
            programs.put(res, program);
        }
        return program;
    }

    /**
     * Drops the programs of effects no longer placed (undone or replaced).
     */
    public void releaseUnused() {
        // Iterates over a copy of the keys so entries can be removed during the loop.
        for (MvSpecialEffectRes res : new ArrayList<>(programs.keySet())) {
            if (!effects.contains(res)) {
                GlTextureProgram program = programs.remove(res);
                program.release();
                if (program.isInitialized()) {
                    program.destroy();
                }
            }
        }
    }
}
