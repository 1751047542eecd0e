/*
 * Swaps between two drawing paths each frame: with no size yet, or with no preset filter and no
 * effects, the clip goes straight to the screen; otherwise it is drawn into an off-screen texture
 * that outputChain then draws to the screen. setFilterType and setEffects change what the next
 * frame shows, and onSurfaceChanged drops the off-screen buffer so onDrawFrame rebuilds it at the
 * new size. The same effectFilter instance ends every chain, so the effects stay set when the
 * preset filter changes.
 */
package app.video.editor.main.render;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import app.effect.EffectHolder;
import app.media.player.VideoPlaylistPlayer;
import app.ui.crop.VideoRenderer;
import app.videoedit.listeners.effects.SpecialEffectFilter;

import com.bradalio.newvideo.creator.lib.filter.gpu.GPUFilterType;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

/**
 * The editor's preview renderer: the current clip is drawn as by VideoRenderer, and while a
 * preset filter or special effects are set it is drawn into a frame buffer first and then shown
 * through the filter and the effect at the play position.
 */
public class GlRenderer extends VideoRenderer {
    /**
     * Texture coordinates reading a frame buffer upright.
     */
    public static final float[] FRAME_COORDS = {0, 0, 1, 0, 0, 1, 1, 1};

    public VideoPlaylistPlayer player;
    /**
     * Read by onDrawFrame to choose the direct path; NOFILTER with an empty effect list skips the
     * off-screen pass.
     */
    public GPUFilterType filterType = GPUFilterType.NOFILTER;
    public final SpecialEffectFilter effectFilter = new SpecialEffectFilter();
    /**
     * Preset filter first, then effectFilter, so the effect is applied to the already-filtered
     * frame.
     */
    public GPUImageFilterGroup outputChain;
    /**
     * Direct buffer in native byte order, as GL reads it: 8 floats × 4 bytes = 32 bytes.
     */
    public final FloatBuffer frameCoords = ByteBuffer.allocateDirect(FRAME_COORDS.length * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer();
    public int width;
    public int height;
    /**
     * Null until the first filtered frame needs it and again after each size change; onDrawFrame
     * recreates it lazily.
     */
    public int[] frameBuffer;
    public int[] frameTexture;

    public GlRenderer(GLSurfaceView view) {
        super(view);
        // Rewinds to 0 after the put so GL reads from the first coordinate.
        frameCoords.put(FRAME_COORDS).position(0);
        outputChain = buildChain(filterType);
    }

    /**
     * Builds a group only; initializing and sizing it is left to the caller.
     */
    public final GPUImageFilterGroup buildChain(GPUFilterType type) {
        GPUImageFilterGroup chain = new GPUImageFilterGroup();
        chain.addFilter(type.createFilter());
        chain.addFilter(effectFilter);
        return chain;
    }

    /**
     * Takes effect from the next frame drawn.
     */
    public void setFilterType(GPUFilterType type) {
        // A null or unchanged type keeps the current chain and queues nothing.
        if (type == null || type == filterType) {
            return;
        }
        // Set now rather than in the task, so the bypass test in onDrawFrame already sees the new
        // type.
        filterType = type;
        final GPUImageFilterGroup chain = buildChain(type);
        // The swap is queued under the pendingTasks lock; inside it the old chain is destroyed
        // before the new one takes its place.
        synchronized (pendingTasks) {
            pendingTasks.add(new Runnable() {
                @Override
                public void run() {
                    outputChain.destroy();
                    outputChain = chain;
                    // With no surface size yet, onSurfaceChanged initializes and sizes the chain
                    // later instead.
                    if (width > 0) {
                        chain.ifNeedInit();
                        chain.onOutputSizeChanged(width, height);
                    }
                }
            });
        }
    }

    /**
     * The preview follows the holder's effects; the holder gets this renderer's effect filter to
     * tell the play position to.
     */
    public void setEffects(EffectHolder holder) {
        if (holder == null) {
            return;
        }
        // The holder keeps this renderer's effect filter; setEffects then replaces the filter's
        // list with the holder's effects.
        holder.renderer = effectFilter;
        effectFilter.setEffects(holder.effects);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        super.onSurfaceChanged(gl, width, height);
        this.width = width;
        this.height = height;
        // The old texture matches the old size, so both are deleted and frameBuffer is nulled to
        // force a rebuild.
        if (frameBuffer != null) {
            GLES20.glDeleteFramebuffers(1, frameBuffer, 0);
            GLES20.glDeleteTextures(1, frameTexture, 0);
            frameBuffer = null;
        }
        outputChain.ifNeedInit();
        outputChain.onOutputSizeChanged(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (width <= 0 || (filterType == GPUFilterType.NOFILTER && effectFilter.effects.isEmpty())) {
            super.onDrawFrame(gl);
            return;
        }
        // One RGBA texture the size of the surface, e.g. 1080×1920, attached as colour attachment
        // 0 of a new frame buffer; linear filtering and edge clamping make it sample cleanly when
        // drawn again.
        if (frameBuffer == null) {
            frameBuffer = new int[1];
            frameTexture = new int[1];
            GLES20.glGenFramebuffers(1, frameBuffer, 0);
            GLES20.glGenTextures(1, frameTexture, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameTexture[0]);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, frameTexture[0], 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
        // Pass one: the clip is drawn into the texture instead of the screen.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glViewport(0, 0, width, height);
        super.onDrawFrame(gl);
        // Pass two: back to the default frame buffer (0), where the chain draws the texture with
        // frameCoords.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, width, height);
        outputChain.onDraw(frameTexture[0], vertexBuffer, frameCoords);
    }
}
