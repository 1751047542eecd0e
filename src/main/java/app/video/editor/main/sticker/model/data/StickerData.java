package app.video.editor.main.sticker.model.data;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One sticker on the preview: its picture and where it sits (matrix, in canvas pixels). Ids are
 * positive and unique. Stickers restored from a draft carry their corner points (normalized
 * device coordinates) in pendingVertices until the canvas has a size to place them.
 */
public class StickerData {
    public static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    public final int id = NEXT_ID.getAndIncrement();
    public final Matrix matrix = new Matrix();
    public Bitmap bitmap;
    public float[] pendingVertices;

    public StickerData(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public float getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }
}
