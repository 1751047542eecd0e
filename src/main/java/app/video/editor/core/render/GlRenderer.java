/*
 * Renders one export frame per onDrawFrame call into the current EGL surface. The constructor
 * splits the FilterChain into its last GlProgram step, used for video textures, and a
 * GPUImageFilterGroup of its filter steps. The first frame creates the programs and an offscreen
 * framebuffer. Each frame then draws the media texture into that framebuffer using the provider's
 * vertices and coords, and runs the filter group from that texture into the default framebuffer.
 * setFilterType changes the preset of every GpuFilter in the chain.
 */
package app.video.editor.core.render;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import app.gl.program.GlProgram;
import app.gl.program.TexCoords;
import app.media.render.FrameMatrixProvider;
import app.media.render.PlaybackHost;
import app.media.render.ProgressListener;
import app.video.editor.core.filter.FilterChain;
import app.video.editor.core.filter.GpuFilter;
import app.video.editor.core.filter.ImageOverlayFilter;
import app.videoedit.listeners.render.filter.base.GlTextureProgram;

import com.bradalio.newvideo.creator.lib.filter.gpu.GPUFilterType;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

/**
 * The export's off-screen renderer, drawing into the current EGL surface: the current media
 * (playbackHost's texture, letterboxed and cropped as frameMatrixProvider says) goes into a frame
 * buffer, and the chain's GPUImage filters draw it from there into the surface.
 */
public class GlRenderer {
    /**
     * A full-screen triangle strip in clip space, ordered bottom-left, bottom-right, top-left,
     * top-right.
     */
    public static final float[] FULL_QUAD = {-1, -1, 1, -1, -1, 1, 1, 1};
    /**
     * Texture coordinates in the same corner order with y 0 at the bottom, which matches how GL
     * lays out a framebuffer texture.
     */
    public static final float[] FRAME_COORDS = {0, 0, 1, 0, 0, 1, 1, 1};

    public PlaybackHost playbackHost;
    public ProgressListener progressListener;
    public FrameMatrixProvider frameMatrixProvider;
    public final int width;
    public final int height;
    public final FilterChain filterChain;
    public GlProgram videoProgram = new GlProgram();
    public final GlTextureProgram imageProgram = new GlTextureProgram();
    public final GPUImageFilterGroup filters = new GPUImageFilterGroup();
    /**
     * Null until the first frame; this null check is what triggers the one-time setup.
     */
    public int[] frameBuffer;
    public int[] frameTexture;
    /**
     * vertexBuffer and textureBuffer are refilled each frame, while quadBuffer and
     * frameBufferCoords stay fixed for the filter pass.
     */
    public final FloatBuffer vertexBuffer = ImageOverlayFilter.toBuffer(FULL_QUAD);
    public final FloatBuffer textureBuffer = ImageOverlayFilter.toBuffer(TexCoords.COORDS);
    public final FloatBuffer quadBuffer = ImageOverlayFilter.toBuffer(FULL_QUAD);
    public final FloatBuffer frameBufferCoords = ImageOverlayFilter.toBuffer(FRAME_COORDS);

    public GlRenderer(int width, int height, FilterChain filterChain) {
        this.width = width;
        this.height = height;
        this.filterChain = filterChain;
        // A later GlProgram step replaces an earlier one, and steps of any other type are ignored.
        for (Object step : filterChain.filters) {
            if (step instanceof GlProgram) {
                videoProgram = (GlProgram) step;
            } else if (step instanceof GPUImageFilter) {
                filters.addFilter((GPUImageFilter) step);
            }
        }
    }

    /**
     * Takes effect on the next frame; called on the GL thread between media.
     */
    public void setFilterType(GPUFilterType type) {
        // Every GpuFilter in the chain receives the same type.
        for (Object step : filterChain.filters) {
            if (step instanceof GpuFilter) {
                ((GpuFilter) step).setFilterType(type);
            }
        }
    }

    /**
     * Programs and the frame buffer are made on the first frame, with the GL context current.
     */
    public void onDrawFrame(GL10 gl) {
        // Setup waits for the first frame because GL objects can only be created while the context
        // is current.
        if (frameBuffer == null) {
            videoProgram.init();
            videoProgram.onInitialized();
            imageProgram.init();
            filters.ifNeedInit();
            // The filters are sized to the export size because they draw straight into the
            // surface.
            filters.onOutputSizeChanged(width, height);
            frameBuffer = new int[1];
            frameTexture = new int[1];
            GLES20.glGenFramebuffers(1, frameBuffer, 0);
            GLES20.glGenTextures(1, frameTexture, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameTexture[0]);
            // Allocates width by height RGBA storage with no pixel data. It becomes the colour
            // target of the framebuffer below.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, frameTexture[0], 0);
            // Leaves the default framebuffer bound once setup is done.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
        // No media is drawn while there is no host or the progress listener is not ready, although
        // the setup above has still run.
        if (playbackHost == null || (progressListener != null && !progressListener.isReady())) {
            return;
        }
        int textureId = playbackHost.getTextureId();
        // A texture id of -1 skips the frame.
        if (textureId == -1) {
            return;
        }
        // Provider values are used only when they have exactly 8 floats, four corners times two.
        // For example, null or a 6-float array falls back to FULL_QUAD or TexCoords.COORDS.
        float[] vertices = frameMatrixProvider == null ? null : frameMatrixProvider.getVertexCoords(width, height);
        float[] coords = frameMatrixProvider == null ? null : frameMatrixProvider.getMatrix();
        // clear resets position and limit before the put, and position(0) lets GL read from the
        // start.
        vertexBuffer.clear();
        vertexBuffer.put(vertices != null && vertices.length == 8 ? vertices : FULL_QUAD).position(0);
        textureBuffer.clear();
        textureBuffer.put(coords != null && coords.length == 8 ? coords : TexCoords.COORDS).position(0);

        // The first pass renders into the offscreen texture, cleared to opaque black so the area
        // outside the provider's vertices stays black.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Type 0 is bound as an external OES texture for videoProgram; any other type is drawn by
        // imageProgram.
        if (playbackHost.getMediaType() == 0) {
            GlProgram program = videoProgram;
            GLES20.glUseProgram(program.programId);
            program.onPreDraw();
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
            // Points the sampler at texture unit 0, where the texture was just bound.
            GLES20.glUniform1i(program.textureUniform, 0);
            GLES20.glVertexAttribPointer(program.positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
            GLES20.glEnableVertexAttribArray(program.positionHandle);
            GLES20.glVertexAttribPointer(program.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
            GLES20.glEnableVertexAttribArray(program.texCoordHandle);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            // Attributes are disabled and the texture unbound so the filter pass starts from a
            // clean state.
            GLES20.glDisableVertexAttribArray(program.positionHandle);
            GLES20.glDisableVertexAttribArray(program.texCoordHandle);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        } else {
            imageProgram.draw(textureId, vertexBuffer, textureBuffer);
        }
        // The second pass returns to the default framebuffer, which is the EGL surface, and the
        // viewport is set again for the filters.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, width, height);
        // The filter group samples the frame texture with a full quad and bottom-up coordinates,
        // so the picture comes out unflipped.
        filters.onDraw(frameTexture[0], quadBuffer, frameBufferCoords);
    }
}
