package app.video.editor.main.sticker.text;

import app.video.editor.main.sticker.model.data.StickerData;

import com.bradalio.newvideo.creator.lib.text.MvTextDrawer;

/**
 * A text sticker: its picture is drawn from drawData.
 */
public class TextSticker extends StickerData {
    public final MvTextDrawer drawData;

    public TextSticker(MvTextDrawer drawData) {
        super(drawData.draw());
        this.drawData = drawData;
    }
}
