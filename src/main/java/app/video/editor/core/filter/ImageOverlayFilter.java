/*
 * Draws the incoming frame, then blends each sticker bitmap in images over it using that sticker's
 * own vertices and texture coordinates. Textures are uploaded once per bitmap, reused on later
 * frames, and deleted in onDestroy. toBuffer turns float arrays into the direct buffers that GL
 * reads; GifFilter and GlRenderer use it as well.
 */
package app.video.editor.core.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.bradalio.newvideo.creator.element.MvVideoImage;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils;

/**
 * Draws the frame, then blends each visible sticker image (images, set per frame) over it at its
 * vertices.
 */
public class ImageOverlayFilter extends GPUImageFilter {
    public List<MvVideoImage> images = new ArrayList<>();
    /**
     * Each bitmap is uploaded only on first use, so later pixel changes in the same bitmap are not
     * re-uploaded.
     */
    public final Map<Bitmap, Integer> textures = new HashMap<>();

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        super.onDraw(textureId, cubeBuffer, textureBuffer);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        for (MvVideoImage image : images) {
            Bitmap bitmap = image.bitmap;
            // Recycled bitmaps and stickers missing vertices or coordinates are skipped.
            if (bitmap == null || bitmap.isRecycled() || image.vertices == null || image.texCoords == null) {
                continue;
            }
            Integer texture = textures.get(bitmap);
            if (texture == null) {
                texture = OpenGlUtils.loadTexture(bitmap, OpenGlUtils.NO_TEXTURE, false);
                textures.put(bitmap, texture);
            }
            super.onDraw(texture, toBuffer(image.vertices), toBuffer(image.texCoords));
        }
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    public static FloatBuffer toBuffer(float[] values) {
        // Four bytes per float in native order, as GL reads them. For example, 8 floats give a
        // 32-byte buffer.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // The position is reset to 0 so GL reads from the first value.
        buffer.put(values).position(0);
        return buffer;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each cached texture is deleted, and the map is then emptied so a later draw would upload
        // again.
        for (Integer texture : textures.values()) {
            GLES20.glDeleteTextures(1, new int[]{texture}, 0);
        }
        textures.clear();
    }
}
