/*
 * Draws falling point particles over the video using a SnowProgram shader, a 50-slot
 * ParticleBuffer and a ParticleEmitter at (0, 2, 0) with direction (0, -0.5, 0). Setup runs in
 * onInit or lazily on the first draw. Both paths create the program, record the start time, pick
 * an emitter size of 20 to 34 scaled by viewSize / 500, and build the emitter. Each draw emits 5
 * particles on the first call and again every 11 calls. It then binds the interleaved particle
 * attributes, draws the alive particles as GL points and disables the attributes. release drops
 * the program so setup runs again.
 */
package app.effect;

import android.opengl.GLES20;

import com.bradalio.newvideo.creator.VideoApplication;
import com.bradalio.newvideo.creator.element.MvSpecialEffectRes;

import app.videoedit.listeners.effects.BaseEffect;

import java.util.Random;

public final class SnowFlakeEffect extends BaseEffect implements EffectRenderer {
    public SnowProgram program;
    public float emitRadius = 10f;
    public final Random random = new Random();

    public final ParticleBuffer buffer = new ParticleBuffer(50);
    public Point3 origin;
    public float emitterScale;
    public ParticleEmitter emitter;

    public MvSpecialEffectRes effectRes;

    public SnowFlakeEffect() {
        super(null);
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
        if (emitter != null) {
            // Each resize picks a fresh random size: nextInt(15) gives 0 to 14, so 20 to 34. For
            // example, 25 on a viewSize of 1000 gives 25 * 1000 / 500 = 50. Before the emitter
            // exists the resize is ignored, and setup computes the size itself.
            emitRadius = random.nextInt(15) + 20;
            emitRadius = emitRadius * viewSize / 500f;
            emitter.size = emitRadius;
        }
    }

    @Override
    public void draw(float currentTime) {


        // Lazy setup for a draw that arrives before onInit. It runs the base initialisation, then
        // repeats this class's onInit steps inline.
        if (program == null){
            super.onInit();
            if (program == null){
                program = new SnowProgram(VideoApplication.appContext);
                if (startTimeNanos == -1){
                    startTimeNanos = System.nanoTime();
                }
                this.origin = new Point3(0f, 2f, 0f);
                this.emitterScale = 1f;
                emitRadius = random.nextInt(15) + 20;
                emitRadius = emitRadius * viewSize / 500f;
                initEmitter();
            }
        }

        if (needsInitialEmit){
            needsInitialEmit = false;

            // Rebuilds the emitter if it is missing, since emit below dereferences it.
            if (emitter == null){
                initEmitter();
            }


            emitter.emit(buffer, currentTime, 5);
        }

        frameCounter++;
        // After each reset, the 11th following call adds five more particles.
        if (frameCounter>10){
            frameCounter = 0;
            emitter.emit(buffer, currentTime, 5);
        }


        float time;
        // A non-negative manualTime switches to manualTimeMs in seconds, for example 2500 ms
        // becomes 2.5; otherwise currentTime is used.
        if (manualTime >= 0)
        {
            time = manualTimeMs * 1.0f / 1000;
        }
        else
        {
            time = currentTime;
        }

        GLES20.glUseProgram(program.programId);

        program.draw(mvpMatrix, time);

        // Interleaved particle data: 11 floats (44 bytes) per particle
        buffer.vertexBuffer.enableAttrib(0, program.positionLocation, 3, 44);
        buffer.vertexBuffer.enableAttrib(3, program.colorLocation, 3, 44);
        buffer.vertexBuffer.enableAttrib(6, program.directionLocation, 3, 44);
        buffer.vertexBuffer.enableAttrib(9, program.startTimeLocation, 1, 44);
        buffer.vertexBuffer.enableAttrib(10, program.pointSizeLocation, 1, 44);
        // A second buffer holds two floats per particle at an 8-byte stride, bound to the location
        // attribute independently of the 44-byte interleaved stream.
        buffer.attribBuffer.enableAttrib(0, program.locationLocation, 2, 8);

        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, buffer.aliveCount);

        if (buffer.vertexBuffer != null) {
            // All attributes enabled above are disabled again, so whatever is drawn next does not
            // inherit them as enabled arrays.
            GLES20.glDisableVertexAttribArray(program.positionLocation);
            buffer.vertexBuffer.disableAttrib(program.colorLocation);
            buffer.vertexBuffer.disableAttrib(program.directionLocation);
            buffer.vertexBuffer.disableAttrib(program.startTimeLocation);
            buffer.vertexBuffer.disableAttrib(program.pointSizeLocation);
        }
        buffer.attribBuffer.disableAttrib(program.locationLocation);
    }

    @Override
    public void release(){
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

        // Skips setup when draw already ran it lazily, keeping the existing emitter and start
        // time.
        if (program !=null){
            return;
        }

        program = new SnowProgram(VideoApplication.appContext);
        if (startTimeNanos == -1) {
            startTimeNanos = System.nanoTime();
        }

        this.origin = new Point3(0f, 2f, 0f);
        this.emitterScale = 1f;
        emitRadius = random.nextInt(15) + 20;
        emitRadius = emitRadius * viewSize / 500f;
        initEmitter();
    }

    /**
     * Creates the emitter on the first call, passing origin, direction, angle spread 90,
     * emitterScale and emitRadius. On later calls it rewrites size, origin, angle spread and speed
     * on the existing emitter instead. Either way the position spread is reset to 2, 5 and 0, and
     * the colour spread to 0 on all three channels. origin must already be set, which both setup
     * paths do just before calling this.
     */
    public final void initEmitter() {
        if (emitter == null) {
            emitter = new ParticleEmitter(origin,
                    new Vector3(0, -0.5f, 0), -1, 90f, emitterScale,
                    emitRadius);
        } else {
            emitter.size = emitRadius;
            emitter.origin = origin;
            emitter.angleSpread = 90f;
            emitter.speed = emitterScale;
        }

        emitter.spreadX = 2f;
        emitter.spreadY = 5f;
        emitter.spreadZ = 0f;

        emitter.colorSpreadR = 0f;
        emitter.colorSpreadG = 0f;
        emitter.colorSpreadB = 0f;
    }
}
