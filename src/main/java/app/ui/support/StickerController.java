package app.ui.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.video.editor.core.overlay.sticker.listener.StickerListener;
import app.video.editor.main.gif.GifStickerData;
import app.video.editor.main.sticker.model.data.StickerData;
import app.video.editor.main.sticker.text.TextSticker;
import app.video.editor.main.support.StickerStore;

import com.bradalio.newvideo.creator.gif.MvGifStickerCanvasView;
import com.bradalio.newvideo.creator.lib.text.MvInstaTextView3;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the sticker canvas for the editor: adds and selects stickers, keeps the play time, and
 * tells the lanes (listeners) what happens on the canvas.
 */
public class StickerController {
    public final MvGifStickerCanvasView canvasView;
    public final List<StickerListener> listeners = new ArrayList<>();
    public StickerStore store;
    public MvInstaTextView3 textView;
    public long currentTime;

    public StickerController(MvGifStickerCanvasView canvasView) {
        this.canvasView = canvasView;
        canvasView.controller = this;
    }

    public void setStore(StickerStore store) {
        this.store = store;
        canvasView.store = store;
    }

    public void attachView(MvInstaTextView3 textView) {
        this.textView = textView;
    }

    /**
     * Opens the text editor on a text sticker, with its text, colour and font.
     */
    public void editText(TextSticker sticker) {
        if (textView != null) {
            textView.openEditor(sticker);
        }
    }

    public void addStickerListener(StickerListener listener) {
        listeners.add(listener);
    }

    public int getCount() {
        return canvasView.stickers.size();
    }

    public MvGifStickerCanvasView getCanvasView() {
        return canvasView;
    }

    public MvGifStickerCanvasView getStickerEditor() {
        return canvasView;
    }

    /**
     * Puts the sticker on the canvas if it is not there yet and selects it.
     */
    public void selectSticker(StickerData data) {
        if (!canvasView.stickers.contains(data)) {
            canvasView.stickers.add(data);
            for (StickerListener listener : listeners) {
                listener.onStickerAdded(data);
            }
        }
        canvasView.selected = data;
        canvasView.invalidate();
        notifySelected(data);
    }

    /**
     * Every lane drops its selection, then the lane holding data selects it.
     */
    public void notifySelected(StickerData data) {
        for (StickerListener listener : listeners) {
            listener.onStickerCleared();
        }
        for (StickerListener listener : listeners) {
            listener.onStickerSelected(data);
        }
    }

    /**
     * Redraws the canvas with the sticker picture just made.
     */
    public void showBitmap(Bitmap bitmap) {
        canvasView.invalidate();
    }

    public void clearSelection() {
        canvasView.selected = null;
        canvasView.invalidate();
    }

    public void setTime(int time) {
        currentTime = time;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    /**
     * A GIF sticker from a file (type 1) or an asset (type 0), a third of the preview width wide,
     * centred in a width x height preview. Null when the picture cannot be read.
     */
    public StickerData createSticker(Context context, int type, String src, int width, int height) {
        Bitmap frame = null;
        if (type == 0) {
            try (InputStream in = context.getAssets().open(src)) {
                frame = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            frame = BitmapFactory.decodeFile(src);
        }
        if (frame == null) {
            return null;
        }
        GifStickerData data = new GifStickerData(frame, src, type);
        float scale = width / 3f / Math.max(frame.getWidth(), frame.getHeight());
        data.matrix.postScale(scale, scale);
        data.matrix.postTranslate((width - frame.getWidth() * scale) / 2, (height - frame.getHeight() * scale) / 2);
        canvasView.stickers.add(data);
        for (StickerListener listener : listeners) {
            listener.onStickerAdded(data);
        }
        return data;
    }

    /**
     * The same, placed at the corner points it had when saved.
     */
    public StickerData createSticker(Context context, int type, String src, int width, int height,
                                     float[] vertices, float[] cropPoints, float[] texCoords) {
        StickerData data = createSticker(context, type, src, width, height);
        if (data != null) {
            data.pendingVertices = vertices;
        }
        return data;
    }
}
