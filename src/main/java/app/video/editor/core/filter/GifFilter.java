/*
 * Draws the incoming frame, then handles each GIF whose time range contains currentTimeMs: it
 * decodes the matching GIF frame into a per-index bitmap, uploads that bitmap to a texture, and
 * draws it blended over the frame. Bitmaps and textures are created lazily and kept by index
 * across frames. onDestroy deletes the textures and recycles the decoders.
 */
package app.video.editor.core.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.gl.program.TexCoords;

import com.bradalio.newvideo.creator.element.VideoGif;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils;
import pl.droidsonroids.gif.GifDecoder;

/**
 * Draws the frame, then blends each GIF sticker that is on screen at currentTimeMs over it at its
 * corner points, showing the GIF frame of that time (looping). decoders[i] decodes gifs[i].
 */
public class GifFilter extends GPUImageFilter {
    public ArrayList<VideoGif> gifs;
    public Context context;
    public List<GifDecoder> decoders = new ArrayList<>();
    public int currentTimeMs;
    public final List<Bitmap> frames = new ArrayList<>();
    public final List<Integer> textures = new ArrayList<>();

    public GifFilter(Context context) {
        this.context = context;
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        super.onDraw(textureId, cubeBuffer, textureBuffer);
        GLES20.glEnable(GLES20.GL_BLEND);
        // A source factor of ONE matches the premultiplied colours of an uploaded Android bitmap,
        // so transparent GIF pixels leave the frame unchanged.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        // The loop stops at the shorter of the two lists, so a GIF without a decoder is never
        // drawn.
        for (int i = 0; i < decoders.size() && i < gifs.size(); i++) {
            VideoGif gif = gifs.get(i);
            GifDecoder decoder = decoders.get(i);
            // Both ends are inclusive. With start 1000 and end 3000, times 1000 and 3000 draw,
            // while 3001 is skipped.
            if (currentTimeMs < gif.startTime || currentTimeMs > gif.endTime || gif.points == null) {
                continue;
            }
            // Both lists grow in step up to index i, and each bitmap takes its size from its own
            // decoder. This way frames.get(i) and textures.get(i) exist even when earlier GIFs
            // were skipped.
            while (frames.size() <= i) {
                GifDecoder sized = decoders.get(frames.size());
                frames.add(Bitmap.createBitmap(sized.getWidth(), sized.getHeight(), Bitmap.Config.ARGB_8888));
                textures.add(OpenGlUtils.NO_TEXTURE);
            }
            // Clamped to at least 1 so the modulo never divides by zero. For example, with a
            // duration of 500 at 1300 ms into the GIF, 1300 % 500 = 300, so the frame at 300 ms is
            // shown.
            int duration = Math.max(1, decoder.getDuration());
            decoder.seekToTime((int) (currentTimeMs - gif.startTime) % duration, frames.get(i));
            // The previous texture id is passed in so it can be refilled, and the returned id is
            // stored for the next frame.
            textures.set(i, OpenGlUtils.loadTexture(frames.get(i), textures.get(i), false));
            float[] coords = gif.texCoords != null ? gif.texCoords : TexCoords.COORDS;
            // The sticker's corner points are used as vertices in place of the full-frame cube.
            super.onDraw(textures.get(i), ImageOverlayFilter.toBuffer(gif.points), ImageOverlayFilter.toBuffer(coords));
        }
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (int texture : textures) {
            GLES20.glDeleteTextures(1, new int[]{texture}, 0);
        }
        textures.clear();
        for (GifDecoder decoder : decoders) {
            decoder.recycle();
        }
    }
}
