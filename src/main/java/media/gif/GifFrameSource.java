package media.gif;

import android.graphics.Bitmap;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import java.io.IOException;

import pl.droidsonroids.gif.GifInfoHandle;

/**
 * Renders single frames of a GIF into bitmaps supplied by the caller.
 */
public class GifFrameSource {
    public final GifInfoHandle gifInfo;

    /**
     * Opens the source once; a failure surfaces here as IOException.
     */
    public GifFrameSource(@NonNull GifSource source) throws IOException {
        gifInfo = source.open();
    }

    /**
     * frameIndex must be non-negative; the bitmap is checked before rendering.
     */
    public void renderFrame(@IntRange(from = 0, to = Integer.MAX_VALUE) int frameIndex, @NonNull Bitmap targetBitmap) {
        checkBitmap(targetBitmap);
        gifInfo.a(frameIndex, targetBitmap);
    }

    public int getHeight() {
        return gifInfo.f();
    }

    public int getWidth() {
        return gifInfo.l();
    }

    public int getFrameCount() {
        return gifInfo.e();
    }

    public final void checkBitmap(Bitmap bitmap) {
        if (bitmap.isRecycled()) {
            throw new IllegalArgumentException("Bitmap is recycled");
        }
        // The bitmap may be larger than the GIF but not smaller in either dimension. A 100x50 GIF
        // fits a 100x60 bitmap.
        if (bitmap.getWidth() < gifInfo.l() || bitmap.getHeight() < gifInfo.f()) {
            throw new IllegalArgumentException("Bitmap ia too small, size must be greater than or equal to GIF size");
        }
    }
}
