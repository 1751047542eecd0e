/*
 * Draws the current crop-preview frame into a GLSurfaceView on its GL thread. Each onDrawFrame
 * first draws the filter chain, runs every queued task from pendingTasks, and calls update on
 * every registered TextureSource. Unless skipDraw was set, it then copies texture coordinates from
 * imageSource, lazily sets up both programs, and draws videoSource's texture as a full-screen
 * quad: through an external OES texture for media type 0 or through the image program for type 1.
 */
package app.ui.crop;

import android.graphics.PixelFormat;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import app.gl.filter.FilterChain;
import app.gl.program.GlProgram;
import app.videoedit.listeners.render.filter.base.GlTextureProgram;
import app.gl.program.TexCoords;
import app.media.render.FrameMatrixProvider;
import app.media.render.PlaybackHost;
import app.media.render.TextureSource;
import common.helper.StringFormatter;
import common.util.AppUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class VideoRenderer implements GLSurfaceView.Renderer {
    /**
     * Full-screen quad in clip space as x,y pairs: bottom-left, bottom-right, top-left, top-right,
     * the order a four-vertex triangle strip needs.
     */
    public static final float[] VERTEX_COORDS = new float[]{
            -1.0F, -1.0F, 1.0F, -1.0F, -1.0F, 1.0F, 1.0F, 1.0F
    };
    /**
     * One-shot flag: when onDrawFrame finds it true it clears it and skips drawing the media for
     * that frame.
     */
    public boolean skipDraw = false;
    /**
     * Work to run on the GL thread; onDrawFrame drains it while holding its lock, so producers
     * should add to it under the same lock.
     */
    public final LinkedList<Runnable> pendingTasks;
    /**
     * Sources whose update is called once per frame, before drawing.
     */
    public List<TextureSource> listeners;
    public FilterChain filterChain;
    /**
     * Supplies per-media texture coordinates that replace textureBuffer's contents before each
     * drawn frame.
     */
    public FrameMatrixProvider imageSource;
    /**
     * Supplies the texture id, -1 meaning none, and the media type that picks the draw path.
     */
    public PlaybackHost videoSource;
    public FloatBuffer vertexBuffer;
    public FloatBuffer textureBuffer;
    public GlProgram videoProgram;
    public GlTextureProgram imageProgram;

    public VideoRenderer(GLSurfaceView view) {
        this.listeners = new ArrayList();
        this.pendingTasks = new LinkedList();
        this.videoProgram = new GlProgram();
        this.imageProgram = new GlTextureProgram();
        this.filterChain = new FilterChain();
        if (view != null) {
            // Requests an OpenGL ES 2.0 context with 8-bit RGBA, a 16-bit depth buffer and no
            // stencil.
            view.setEGLContextClientVersion(2);
            view.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            // Translucent, so cleared transparent pixels can show what lies behind the surface.
            view.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            view.setRenderer(this);
            // 0 is GLSurfaceView.RENDERMODE_WHEN_DIRTY, so frames are drawn only when a render is
            // requested.
            view.setRenderMode(0);
        }

        // Allocates 8 × 4 × 2 = 64 bytes, twice what the 8 vertex floats need.
        this.vertexBuffer = StringFormatter.toFloatBuffer(ByteBuffer.allocateDirect(VERTEX_COORDS.length * 4 * 2));
        ((Buffer) this.vertexBuffer.put(VERTEX_COORDS)).position(0);
        // Sized the same way from TexCoords.COORDS; coordinates from imageSource are later written
        // into it, so they must fit this capacity.
        this.textureBuffer = StringFormatter.toFloatBuffer(ByteBuffer.allocateDirect(TexCoords.COORDS.length * 4 * 2));
        ((Buffer) this.textureBuffer.put(TexCoords.COORDS)).position(0);
    }

    /**
     * Static setter used by CropApplyTask; returns the value it stored.
     */
    public static boolean setSkipDraw(VideoRenderer renderer, boolean skipDraw) {
        return renderer.skipDraw = skipDraw;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // The filter chain and programs are set up lazily here because GL calls need the context
        // current on this thread.
        if (!this.filterChain.initialized) {
            this.filterChain.init();
            this.filterChain.onInitialized();
        }

        this.filterChain.draw(-1, this.vertexBuffer, this.textureBuffer);
        // Tasks run in queue order inside the lock, after the filter pass and before sources
        // update.
        synchronized (this.pendingTasks) {
            while (this.pendingTasks.size() > 0) {
                Runnable task = this.pendingTasks.poll();
                if (task != null) {
                    task.run();
                }
            }
        }

        Iterator frameListener = this.listeners.iterator();

        while (frameListener.hasNext()) {
            TextureSource videoTexture = (TextureSource) frameListener.next();
            videoTexture.update();
        }
        AppUtils.log("Player", "onDrawFrame withoutDraw 1:" + this.skipDraw);
        // A skipped frame still ran tasks and source updates; only the media draw is left out.
        if (this.skipDraw) {
            this.skipDraw = false;
        } else {
            AppUtils.log("Player", "onDrawFrame withoutDraw 2:" + this.skipDraw);
            if (this.imageSource != null) {
                float[] mediaTexture = this.imageSource.getTextureCoords();
                // clear resets position and limit before the put; the buffer is then rewound for
                // the attribute pointer.
                if (mediaTexture != null) {
                    AppUtils.log("Player", "mediaTexture");
                    ((Buffer) this.textureBuffer).clear();
                    ((Buffer) this.textureBuffer.put(mediaTexture)).position(0);
                }
            }

            if (!this.videoProgram.initialized) {
                this.videoProgram.init();
                this.videoProgram.onInitialized();
            }

            if (!this.imageProgram.initialized) {
                this.imageProgram.init();
                this.imageProgram.onInitialized();
            }

            if (this.videoSource != null) {
                int mediaTexture = this.videoSource.getTextureId();
                if (mediaTexture != -1) {
                    // Type 0 binds the id as an external OES texture through videoProgram; type 1
                    // hands it to imageProgram; other types draw nothing.
                    if (this.videoSource.getMediaType() == 0) {
                        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
                        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                        GlProgram program = this.videoProgram;
                        GLES20.glUseProgram(program.programId);
                        program.onPreDraw();
                        // Numbered glGetError checks log, but do not stop, failures after program
                        // use, texture binding and attribute setup.
                        int glError = GLES20.glGetError();
                        if (glError != 0) {
                            Log.e("GLES", "1 glGetError: 0x" + Integer.toHexString(glError) + " "
                                    + GlProgram.class.getName());
                        }
                        if (program.initialized) {
                            if (mediaTexture != -1) {
                                // The sampler uniform is set to unit 0 to match GL_TEXTURE0.
                                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                                GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mediaTexture);
                                GLES20.glUniform1i(program.textureUniform, 0);
                            }
                            int glError1 = GLES20.glGetError();
                            if (glError1 != 0) {
                                Log.e("GLES", "2 glGetError: 0x" + Integer.toHexString(glError1) + " "
                                        + GlProgram.class.getName());
                            }
                            ((Buffer) this.vertexBuffer).position(0);
                            // Two floats per vertex, tightly packed. The position is reset
                            // because the pointer reads from the buffer's current position.
                            GLES20.glVertexAttribPointer(program.positionHandle, 2, GLES20.GL_FLOAT, false, 0, this.vertexBuffer);
                            GLES20.glEnableVertexAttribArray(program.positionHandle);
                            ((Buffer) this.textureBuffer).position(0);
                            GLES20.glVertexAttribPointer(program.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, this.textureBuffer);
                            GLES20.glEnableVertexAttribArray(program.texCoordHandle);
                            int glError2 = GLES20.glGetError();
                            if (glError2 != 0) {
                                Log.e("GLES", "3 glGetError: 0x" + Integer.toHexString(glError2) + " "
                                        + GlProgram.class.getName());
                            }
                            // Four vertices form two triangles covering the viewport.
                            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                            GLES20.glDisableVertexAttribArray(program.positionHandle);
                            GLES20.glDisableVertexAttribArray(program.texCoordHandle);
                            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                        }
                        AppUtils.log("Player", "onDrawFrame video");
                    } else if (this.videoSource.getMediaType() == 1) {
                        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
                        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                        this.imageProgram.draw(mediaTexture, this.vertexBuffer, this.textureBuffer);
                        AppUtils.log("Player", "onDrawFrame Image");
                    }
                }
            }
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Maps clip space onto the whole surface each time its size changes.
        GLES20.glViewport(0, 0, width, height);
    }

    /**
     * Null listeners are dropped; added sources are updated on every frame.
     */
    public void addFrameListener(TextureSource listener) {
        if (listener != null) {
            this.listeners.add(listener);
        }

    }
}
