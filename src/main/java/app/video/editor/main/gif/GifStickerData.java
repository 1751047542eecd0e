package app.video.editor.main.gif;

import android.graphics.Bitmap;

import app.video.editor.main.sticker.model.data.StickerData;

/**
 * A GIF sticker: the file (sourceType 1) or asset (sourceType 0) it plays from, shown by its
 * first frame.
 */
public class GifStickerData extends StickerData {
    public final String path;
    public final int sourceType;

    public GifStickerData(Bitmap firstFrame, String path, int sourceType) {
        super(firstFrame);
        this.path = path;
        this.sourceType = sourceType;
    }
}
