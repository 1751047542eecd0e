package app.video.editor.main.sticker.model.export;

import android.graphics.Bitmap;

import app.video.editor.main.sticker.model.data.StickerData;

/**
 * A sticker written out for the export: its PNG file, a copy of its picture, where it sits in the
 * output frame (x, y, width, height in output pixels) and its corners (vertices, normalized device
 * coordinates in the order (0,h),(w,h),(0,0),(w,0) of the picture) with the texture's crop and
 * coordinates.
 */
public class StickerItem {
    public String path;
    public Bitmap bitmap;
    public StickerData data;
    public float[] texCoords;
    public float[] cropPoints;
    public float[] vertices;
    public float x;
    public float y;
    public int width;
    public int height;
}
