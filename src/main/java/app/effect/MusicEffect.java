/*
 * Renders a point-particle overlay on top of the video through a MusicProgram shader and a
 * ParticleSpawner pool. onInit, or the first draw, lazily creates the program. draw then emits an
 * initial burst of 40 particles and tops up 8 more every 81 calls. It picks either the manual time
 * or the passed time and draws the live particles as GL points before unbinding their attributes.
 * release frees the program, so the next onInit or draw rebuilds it.
 */
package app.effect;

import android.opengl.GLES20;
import android.util.Log;

import com.bradalio.newvideo.creator.VideoApplication;
import com.bradalio.newvideo.creator.element.MvSpecialEffectRes;

import app.videoedit.listeners.effects.BaseEffect;

public class MusicEffect extends BaseEffect implements EffectRenderer
{
    public MusicProgram program;

    public final ParticleSpawner particles;
    /**
     * Size of the initial burst and the capacity handed to the spawner.
     */
    public final int particleCount = 40;

    public MvSpecialEffectRes effectRes;

    public MusicEffect() {
        super(null);

        particles = new ParticleSpawner(particleCount);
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
    public void onSizeChanged(final int width, final int height) {
        super.onSizeChanged(width, height);
        // Only the spawner's stored surface size changes; particles already alive are not
        // re-emitted.
        if (particles.surfaceWidth != width || particles.surfaceHeight != height) {
            particles.surfaceWidth = width;
            particles.surfaceHeight = height;
        }
    }

    @Override
    public void draw(float currentTime) {
        if (program == null){
            program = new MusicProgram(VideoApplication.appContext);
            Log.i("SolarSystem", "onBlendParticle: program is null, why?");
        }

        if (needsInitialEmit) {
            needsInitialEmit = false;
            program.getStride();
            particles.emit(particleCount, currentTime, 2);
        }

        frameCounter++;
        // The counter is incremented before the test, so starting from 0 the first top-up happens
        // on the 81st draw call and then every 81 calls after each reset.
        if (frameCounter > 80) {
            frameCounter = 0;
            program.getStride();
            particles.emit(8, currentTime, 2);
        }

        float time;
        // A non-negative manualTime switches to manualTimeMs converted to seconds, for example
        // 1500 ms gives 1.5; otherwise the caller's currentTime is used.
        if (manualTime >= 0)
        {
            time = manualTimeMs * 1.0f / 1000;
        }
        else
        {
            time = currentTime;
        }

        // The program must be in use before program.draw sets its uniforms and the particle
        // attributes are bound to its locations.
        GLES20.glUseProgram(program.programId);

        program.draw(mvpMatrix, time);
        particles.bindAttribs(program.getAttribLocations());
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, particles.aliveCount);
        Log.e("GLES", "3 glGetError: 0x" + Integer.toHexString(GLES20.glGetError()) + "  " + ParticleSpawner.class.getName());
        particles.unbindAttribs(program.getAttribLocations());
    }

    @Override
    public void release() {
        super.release();

        if (program != null){
            program.release();
        }
        program = null;

        effectRes = null;
    }

    @Override
    public void onInit() {
        super.onInit();

        // Skips setup when draw has already built the program, which also skips recording
        // startTimeNanos here.
        if (program != null)
            return;
        program = new MusicProgram(VideoApplication.appContext);

        // -1 marks the start time as unset, so it is recorded only once.
        if (startTimeNanos == -1) {
            startTimeNanos = System.nanoTime();
        }
    }
}
