package app.video.editor.main.res;

import app.video.editor.main.sticker.model.data.StickerData;

/**
 * A sticker placed on the timeline: its sticker (id = the sticker's id), its kind (2 text, 3 GIF)
 * and the time range it shows in, in ms.
 */
public class StickerSource {
    public int id;
    public int type;
    public StickerData data;
    public long startTime;
    public long endTime;
}
