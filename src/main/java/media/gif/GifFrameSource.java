/*
 * Decodes single GIF frames into caller-supplied bitmaps. The GifInfoHandle is opened once from a
 * GifSource in the constructor and reused for every frame, size and count query. Each render first
 * checks that the target bitmap is usable and big enough.
 */
package media.gif;

import android.graphics.Bitmap;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import java.io.IOException;

import pl.droidsonroids.gif.GifInfoHandle;

public class GifFrameSource {
    public final GifInfoHandle gifInfo;

    public GifFrameSource(@NonNull GifSource source) throws IOException {
        // Opening errors propagate as IOException, so no instance exists without an open handle.
        gifInfo = source.open();
    }

    public void renderFrame(@IntRange(from = 0, to = Integer.MAX_VALUE) int frameIndex, @NonNull Bitmap targetBitmap) {
        // Checking first lets bad bitmaps fail with a clear IllegalArgumentException before any
        // decoding starts.
        checkBitmap(targetBitmap);
        gifInfo.seekToFrame(frameIndex, targetBitmap);
    }

    public int getHeight() {
        return gifInfo.getHeight();
    }

    public int getWidth() {
        return gifInfo.getWidth();
    }

    public int getFrameCount() {
        return gifInfo.getNumberOfFrames();
    }

    public final void checkBitmap(Bitmap bitmap) {
        if (bitmap.isRecycled()) {
            throw new IllegalArgumentException("Bitmap is recycled");
        }
        // Larger bitmaps are accepted: for a 100x80 GIF a 120x80 bitmap passes, while 99x80
        // throws.
        if (bitmap.getWidth() < gifInfo.getWidth() || bitmap.getHeight() < gifInfo.getHeight()) {
            throw new IllegalArgumentException("Bitmap ia too small, size must be greater than or equal to GIF size");
        }
    }
}
