/*
 * Draws the StickerData list in order over the preview, each sticker through its own matrix, and
 * handles touches on them. Whether a sticker shows depends on time against the range of its
 * StickerSource in store; a sticker with no store or no source always shows. Stickers restored
 * with normalized corners get their matrix from placePending once the view has a size, and
 * exportStickers turns each matrix back into such corners, plus an output-scaled box and a written
 * image. Selection, moves, deletion and text edits go out through the StickerController and its
 * listeners. Draw order also sets hit order, with the last sticker on top.
 */
package com.bradalio.newvideo.creator.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;

import app.ui.support.StickerController;
import app.video.editor.core.overlay.sticker.listener.StickerListener;
import app.video.editor.main.res.StickerSource;
import app.video.editor.main.sticker.model.data.StickerData;
import app.video.editor.main.sticker.model.export.StickerItem;
import app.video.editor.main.sticker.text.TextSticker;
import app.video.editor.main.support.StickerStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The stickers over the preview. A sticker shows while the play time lies in its source's range.
 * A tap selects the sticker under the finger (or clears the selection and lets the tap through),
 * a drag moves the selected one, a tap on the selected one's corner box deletes it, a tap (no drag)
 * on the selected text sticker opens it in the text editor.
 */
public class MvGifStickerCanvasView extends View {
    public final List<StickerData> stickers = new ArrayList<>();
    /**
     * The sticker picked by the last accepted touch; it is drawn with an outline and a red delete
     * box at the top-right corner of its bounds.
     */
    public StickerData selected;
    public StickerStore store;
    public StickerController controller;
    /**
     * Play time, compared with each source's startTime (inclusive) and endTime (exclusive).
     */
    public int time;
    public float lastX;
    public float lastY;
    public float downX;
    public float downY;
    /**
     * Set when a down lands on the sticker that was already selected, and cleared once the finger
     * moves past the touch slop; on up it decides whether a text sticker opens for editing.
     */
    public boolean tapped;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Side of the delete box in pixels (20 dp); a down within half of it from the top-right corner
     * of the bounds hits the box.
     */
    public final float boxSize;

    public MvGifStickerCanvasView(Context context) {
        this(context, null);
    }

    public MvGifStickerCanvasView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        boxSize = 20 * context.getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(boxSize / 10);
    }

    public void setTime(int time) {
        this.time = time;
        invalidate();
    }

    public boolean isShowing(StickerData data) {
        StickerSource source = store == null ? null : store.findSource(data);
        // Without a store or a source the sticker counts as showing at every time.
        return source == null || (time >= source.startTime && time < source.endTime);
    }

    /**
     * Places stickers restored with corner points, once this view has a size.
     */
    public void placePending() {
        // Before layout the corners cannot be mapped, so they stay pending until a later draw or
        // export.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        for (StickerData data : stickers) {
            float[] v = data.pendingVertices;
            // Eight values are four x,y corners in normalized device coordinates, ordered
            // bottom-left, bottom-right, top-left, top-right of the bitmap.
            if (v != null && v.length == 8) {
                float[] dst = new float[8];
                for (int p = 0; p < 8; p += 2) {
                    // NDC to pixels with y flipped: on a 1000x800 view (-1,1) maps to (0,0) and
                    // (1,-1) maps to (1000,800).
                    dst[p] = (v[p] + 1) / 2 * getWidth();
                    dst[p + 1] = (1 - v[p + 1]) / 2 * getHeight();
                }
                float w = data.getWidth();
                float h = data.getHeight();
                // Four point pairs give a perspective matrix that puts the bitmap's corners on
                // those points; the pending corners are then cleared, so later moves are not
                // undone by a second placement.
                data.matrix.setPolyToPoly(new float[]{0, h, w, h, 0, 0, w, 0}, 0, dst, 0, 4);
                data.pendingVertices = null;
            }
        }
    }

    /**
     * Axis-aligned box of the transformed bitmap in view pixels; it encloses all four mapped
     * corners, so it grows when the sticker is rotated or skewed.
     */
    public RectF getBounds(StickerData data) {
        RectF bounds = new RectF(0, 0, data.getWidth(), data.getHeight());
        data.matrix.mapRect(bounds);
        return bounds;
    }

    @Override
    public void onDraw(Canvas canvas) {
        placePending();
        for (StickerData data : stickers) {
            Bitmap bitmap = data.getBitmap();
            // Skipped stickers are neither drawn nor outlined, including a selected sticker that
            // is outside its range.
            if (bitmap == null || bitmap.isRecycled() || !isShowing(data)) {
                continue;
            }
            canvas.drawBitmap(bitmap, data.matrix, null);
            if (data == selected) {
                RectF bounds = getBounds(data);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.WHITE);
                canvas.drawRect(bounds, paint);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xFFE53935);
                canvas.drawRect(bounds.right - boxSize / 2, bounds.top - boxSize / 2,
                        bounds.right + boxSize / 2, bounds.top + boxSize / 2, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                downX = x;
                downY = y;
                // The delete box is checked first, and only for a selected sticker in its range,
                // so a touch on the box never selects the sticker underneath.
                if (selected != null && isShowing(selected)) {
                    RectF bounds = getBounds(selected);
                    if (Math.abs(x - bounds.right) <= boxSize / 2 && Math.abs(y - bounds.top) <= boxSize / 2) {
                        if (controller != null) {
                            controller.notifySelected(selected);
                            for (StickerListener listener : controller.listeners) {
                                // The selection is announced again first, then each listener is
                                // asked to remove the selected item; this view removes nothing
                                // from its own list here.
                                listener.removeSelectedItem();
                            }
                        }
                        return true;
                    }
                }
                StickerData hit = null;
                // The search runs from the end, so the sticker drawn on top wins. The touch is
                // mapped back into bitmap coordinates, so a rotated or skewed sticker is hit by
                // its real shape and not by its bounds.
                for (int i = stickers.size() - 1; i >= 0 && hit == null; i--) {
                    StickerData data = stickers.get(i);
                    float[] point = {x, y};
                    Matrix inverse = new Matrix();
                    // A matrix that cannot be inverted, such as one with zero scale, makes its
                    // sticker impossible to hit.
                    if (isShowing(data) && data.matrix.invert(inverse)) {
                        inverse.mapPoints(point);
                        if (point[0] >= 0 && point[0] < data.getWidth() && point[1] >= 0 && point[1] < data.getHeight()) {
                            hit = data;
                        }
                    }
                }
                if (hit == null) {
                    if (selected != null) {
                        selected = null;
                        if (controller != null) {
                            for (StickerListener listener : controller.listeners) {
                                listener.onStickerCleared();
                            }
                        }
                        invalidate();
                    }
                    // Returning false on a miss lets the touch reach the views below, and this
                    // view gets no further events of that gesture.
                    return false;
                }
                // Only a down on the sticker that is already selected can become an edit tap; the
                // first tap only selects.
                tapped = hit == selected;
                selected = hit;
                if (controller != null) {
                    controller.notifySelected(hit);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once the finger has gone past the touch slop from the down point, the gesture is
                // a drag and stays one even if the finger comes back.
                if (Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    tapped = false;
                }
                if (selected != null) {
                    // The sticker moves by the change since the last event, in view pixels, added
                    // after its current transform.
                    selected.matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    if (controller != null) {
                        for (StickerListener listener : controller.listeners) {
                            listener.onStickerMoved(selected);
                        }
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // The text editor opens on the release of a second tap that did not move.
                if (tapped && selected instanceof TextSticker && controller != null) {
                    controller.editText((TextSticker) selected);
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Takes the sticker of source off the preview and out of the store.
     */
    public void removeSticker(StickerSource source) {
        // source.data is the identity used here, so the same object has to be in stickers for the
        // preview to drop it; the store removes it by source id.
        stickers.remove(source.data);
        if (selected == source.data) {
            selected = null;
        }
        if (store != null) {
            store.removeSource(source.id);
        }
        invalidate();
    }

    /**
     * Writes every sticker to dir as prefix_id (PNG unless format says otherwise) and describes
     * where it sits: view pixels of a viewWidth x viewHeight preview scaled to an output
     * outWidth wide.
     */
    public List<StickerItem> exportStickers(Context context, String dir, String prefix, int viewWidth, int viewHeight,
                                            int outWidth, Bitmap.CompressFormat format) {
        // Pending placements are applied first, so stickers that were restored but never drawn
        // export at their place, provided the view has a size.
        placePending();
        List<StickerItem> items = new ArrayList<>();
        // Factor from preview pixels to output pixels: a 540-wide preview exported at 1080 gives
        // 2.
        float scale = outWidth / (float) viewWidth;
        for (StickerData data : stickers) {
            Bitmap bitmap = data.getBitmap();
            if (bitmap == null || bitmap.isRecycled()) {
                continue;
            }
            StickerItem item = new StickerItem();
            item.data = data;
            // Bitmap.copy makes a new ARGB_8888 bitmap; that copy is the one written and kept in
            // the item.
            item.bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
            // The file is prefix_id.png in dir; a write failure is only printed, and the item is
            // still returned with this path.
            item.path = new File(dir, prefix + "_" + data.id + ".png").getAbsolutePath();
            try (FileOutputStream out = new FileOutputStream(item.path)) {
                item.bitmap.compress(format == null ? Bitmap.CompressFormat.PNG : format, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
            }
            float w = data.getWidth();
            float h = data.getHeight();
            // Same corner order as placePending reads, so exported vertices restore the sticker to
            // the same place.
            float[] corners = {0, h, w, h, 0, 0, w, 0};
            data.matrix.mapPoints(corners);
            item.vertices = new float[8];
            for (int p = 0; p < 8; p += 2) {
                // Pixels back to NDC with y flipped: on a 1000x800 preview the point (250,200)
                // becomes (-0.5,0.5).
                item.vertices[p] = corners[p] / viewWidth * 2 - 1;
                item.vertices[p + 1] = -(corners[p + 1] / viewHeight * 2 - 1);
            }
            RectF bounds = getBounds(data);
            // The box comes from the axis-aligned bounds and is scaled on both axes by the width
            // factor alone.
            item.x = bounds.left * scale;
            item.y = bounds.top * scale;
            item.width = (int) (bounds.width() * scale);
            item.height = (int) (bounds.height() * scale);
            // Full texture with no cropping, with corners in the same order as the vertices.
            item.cropPoints = new float[]{0, 1, 1, 1, 0, 0, 1, 0};
            item.texCoords = new float[]{0, 1, 1, 1, 0, 0, 1, 0};
            items.add(item);
        }
        return items;
    }
}
