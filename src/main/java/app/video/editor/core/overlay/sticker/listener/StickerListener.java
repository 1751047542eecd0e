package app.video.editor.core.overlay.sticker.listener;

import app.video.editor.main.sticker.model.data.StickerData;

/**
 * What happens to the stickers on the preview canvas, told to the sticker and text lanes.
 */
public interface StickerListener {
    void onStickerAdded(StickerData sticker);

    void onStickerRemoved(StickerData sticker);

    void onStickerUpdated(StickerData sticker);

    void onStickerSelected(StickerData sticker);

    void onStickerMoved(StickerData sticker);

    void onStickerCleared();

    void onStickerDeselected();

    void removeSelectedItem();
}
