/*
 * Shows sticker overlays as bars on timeline rows, each with a thumbnail, and trim handles at both
 * ends of the selected one. A first press on an item selects it and, when playback is inside its
 * range, selects the sticker through StickerController. A later press on a handle starts trimming,
 * onTouchMove moves the start or end within the bounds set by setItemBounds, and release or cancel
 * ends it. As a StickerListener it mirrors selections made in the sticker editor, and
 * removeSelectedItem removes the item from both the track and the editor.
 */
package com.bradalio.newvideo.creator.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import app.util.base.android.helper.AppUtils;
import app.video.editor.main.res.StickerSource;
import app.ui.support.StickerController;
import app.video.editor.core.overlay.sticker.listener.StickerListener;
import app.video.editor.main.sticker.model.data.StickerData;
import app.editor.listener.OverlayTrackItem;

import com.bradalio.newvideo.creator.R;
import com.bradalio.newvideo.creator.adapter.VPAdapter;

import java.util.List;

public class VideoSticker extends EffectLayout<OverlayTrackItem> implements StickerListener {

    public OverlayTrackItem selected = null;
    public Paint paint;
    public float lineHeight;
    public float areaHeight;
    public float padding;
    public float areaRadius;
    public Bitmap seekLeft;
    public Bitmap seekRight;
    /**
     * Width-to-height ratio of the handle image, refreshed on every drawItem; each handle is this
     * ratio times the bar height wide.
     */
    public float seekRatio = 0.4f;

    /**
     * Set by a press on a handle of the selected item and cleared on release or cancel; while
     * either flag is set, isRecyclerEnabled returns false.
     */
    public boolean draggingStart = false;
    public boolean draggingEnd = false;

    public VideoSticker(Context context) {
        super(context);
    }

    public VideoSticker(Context context, @Nullable AttributeSet set) {
        super(context, set);
    }

    public VideoSticker(Context context, @Nullable AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
    }

    @Override
    public boolean isRecyclerEnabled() {
        return !draggingStart && !draggingEnd;
    }

    /**
     * Registers this view for sticker events before storing the controller; a null controller is
     * stored without registering.
     */
    public void setStickerConrol(StickerController stickerConrol) {
        if (stickerConrol != null) {
            stickerConrol.addStickerListener(this);
        }
        this.stickerController = stickerConrol;
    }

    public StickerController stickerController;

    @Override
    public void initView(Context context) {
        if (paint == null) {
            paint = new Paint();
        }

        paint.setAntiAlias(true);
        paint.setDither(true);

        lineHeight = context.getResources().getDimension(R.dimen.effect_view_line_height);
        areaHeight = context.getResources().getDimension(R.dimen.effect_view_area_height);
        padding = AppUtils.dpToPx(context, 3.0F);
        areaRadius = context.getResources().getDimension(R.dimen.effect_view_area_radius);
        paint.setStrokeWidth(lineHeight);
    }

    @Override
    public void drawItem(Canvas canvas, OverlayTrackItem item) {
        if (item == null || canvas == null) {
            return;
        }

        // Handle bitmaps are decoded lazily, and again whenever they have been recycled.
        if (seekLeft == null || seekLeft.isRecycled()) {
            seekLeft = AppUtils.decodeBitmap(getResources(), R.mipmap.d_seek_l);
        }
        if (seekRight == null || seekRight.isRecycled()) {
            seekRight = AppUtils.decodeBitmap(getResources(), R.mipmap.d_seek_r);
        }
        seekRatio = 1f * seekLeft.getWidth() / seekLeft.getHeight();

        paint.setColor(0xFF7DE4BF);

        // Bar length is 3000 of duration per VPAdapter.segmentWidth, the same measure used by the
        // press hit test below.
        float width = (item.position - item.startTime) / 3000f * VPAdapter.segmentWidth;

        if (width <= 0) {
            return;
        }

        if (!isOpen()) {
            canvas.drawLine(item.scaleStart, item.scaleEnd + lineHeight / 2f,
                    item.scaleStart + width,
                    item.scaleEnd + lineHeight / 2f, paint);
        } else {
            RectF rectF = new RectF(item.scaleStart, item.scaleEnd,
                    item.scaleStart + width, item.scaleEnd + areaHeight);
            canvas.drawRoundRect(rectF, areaRadius, areaRadius, paint);


            // Inner height: the bar height less padding above and below.
            int areaHeight = (int) (rectF.height() - 2 * padding);
            StickerSource clip = item.clip;
            StickerData data = null;
            if (clip != null) {
                data = clip.data;
            }

            Bitmap lutBitmap = null;
            if (data != null) {
                lutBitmap = data.getBitmap();
            }

            // The thumbnail and the trim handles are drawn only when the sticker has a usable
            // bitmap.
            if (lutBitmap != null && !lutBitmap.isRecycled()) {
                float bitmapHeight = lutBitmap.getHeight();
                float bitmapWidth = lutBitmap.getWidth();
                float aspectRatio = bitmapWidth / bitmapHeight;
                // The thumbnail's width starts at the inner row height and is scaled by the aspect
                // ratio, so its height stays the inner row height. An inner height of 40 and a
                // 200 × 100 bitmap give an 80 × 40 thumbnail.
                int lutWidth = areaHeight;
                if (aspectRatio != 1) {
                    lutWidth = Math.max(1, (int) (areaHeight * aspectRatio));
                }
                float left = rectF.left + padding;
                float top = rectF.top + padding;
                float right = rectF.left + padding + lutWidth;
                // The height is lutWidth divided back by the aspect ratio, which gives about the
                // inner height.
                float bottom = rectF.top + padding + lutWidth / aspectRatio;

                Rect pictureRect = new Rect((int) left, (int) top, (int) right, (int) bottom);
                // A scaled copy is made on every draw, at the target width with its height kept in
                // proportion.
                Bitmap temp = Bitmap.createScaledBitmap(lutBitmap, (int) (1f * pictureRect.width() / lutBitmap.getWidth() * lutBitmap.getWidth()),
                        (int) (1f * pictureRect.width() / lutBitmap.getWidth() * lutBitmap.getHeight()), true);

                if (temp != null && !temp.isRecycled()) {
                    canvas.drawBitmap(temp, null, pictureRect, null);
                }

                if (selected == item) {
                    if (seekLeft != null && !seekLeft.isRecycled()) {
                        // Each handle overlaps the bar by areaRadius. With a height of 40, a ratio
                        // of 0.4 and a radius of 4, the left handle spans from 12 left of the bar
                        // to 4 inside it. onItemDown uses the same rectangles for hit testing.
                        RectF leftHandleRect = new RectF(rectF.left - seekRatio * rectF.height() + areaRadius, rectF.top, rectF.left + areaRadius, rectF.bottom);
                        canvas.drawBitmap(seekLeft, null, leftHandleRect, paint);
                    }
                    if (seekRight != null && !seekRight.isRecycled()) {
                        RectF rightHandleRect = new RectF(rectF.right - areaRadius, rectF.top, rectF.right + seekRatio * rectF.height() - areaRadius, rectF.bottom);
                        canvas.drawBitmap(seekRight, null, rightHandleRect, paint);
                    }
                }
            }
        }
    }

    @Override
    public void removeSelectedItem() {
        if (selected == null) {
            return;
        }

        // Membership is checked with equals; nothing is removed when the selection is no longer in
        // allItems.
        OverlayTrackItem toDel = null;
        for (OverlayTrackItem item : allItems) {
            if (item.equals(selected)) {
                toDel = selected;
                break;
            }
        }

        if (toDel != null) {
            removeItem(toDel);
            invalidate();

            // The editor is told to drop the matching sticker as well.
            if (stickerController != null && stickerController.getStickerEditor() != null) {
                stickerController.getStickerEditor().removeSticker(toDel.clip);
            }
        }

        if (getCount() <= 0) {
            if (null != effectInterface)
                effectInterface.getTotalWidth();
        }

    }

    @Override
    public void onTouchMove(MotionEvent event) {
        if (selected == null || effectInterface == null) {
            return;
        }

        // Bounds are recomputed on each move; only the list that holds the selection changes
        // anything.
        setItemBounds(selected, upperItems);
        setItemBounds(selected, lowerItems);
        setItemBounds(selected, zeroLineItems);

        float width = (selected.position - selected.startTime) / 3000f * VPAdapter.segmentWidth;

        RectF rectF = new RectF(selected.scaleStart, selected.scaleEnd,
                selected.scaleStart + width, selected.scaleEnd + areaHeight);
        if (draggingStart) {
            float x = event.getX();
            // The touch x goes through effectInterface.timeToPixel and pxToDuration to become a
            // time stamp, which is then clamped to sourceStart.
            long startStamp = VPAdapter.pxToDuration(effectInterface.timeToPixel(x));
            if (startStamp <= selected.sourceStart) {
                startStamp = selected.sourceStart;
            }

            // keep at least one second between start and end
            if (selected.position - startStamp < 1000) {
                startStamp = selected.position - 1000;
            }

            // scaleStart is rebuilt from the clamped time, so the bar follows the allowed start
            // rather than the finger.
            selected.scaleStart = effectInterface.pixelToTime(VPAdapter.durationToPx(startStamp));
            selected.startTime = startStamp;
            StickerSource trackItem = selected.clip;
            // The sticker's own start is kept in step with the item.
            trackItem.startTime = startStamp;

        } else if (draggingEnd) {
            // Trimming the end mirrors the start: the stamp is clamped to sourceEnd, then pushed
            // to at least 1000 after startTime.
            long endStamp = VPAdapter.pxToDuration(effectInterface.timeToPixel(event.getX()));
            if (endStamp >= selected.sourceEnd) {
                endStamp = selected.sourceEnd;
            }

            if (endStamp - selected.startTime < 1000) {
                endStamp = selected.startTime + 1000;
            }

            selected.position = endStamp;
            long duration = selected.position - selected.startTime;
            StickerSource trackItem = selected.clip;
            // The clip's end is set from its own start plus the item's duration, so the clip and
            // the item keep equal lengths.
            if (trackItem.startTime + duration != trackItem.endTime) {
                trackItem.endTime = trackItem.startTime + duration;
            }

        }

        invalidate();
    }

    @Override
    public void onItemDown(OverlayTrackItem item, MotionEvent event) {
        // A press on an unselected item only selects it; trimming needs a second press on the item
        // once it is selected.
        if (item != null && selected != item) {
            selected = item;
            StickerSource clip = selected.clip;
            if (clip != null && clip.data != null && stickerController != null) {
                // The editor selection follows only when the controller's current time lies in the
                // item's half-open range from startTime to position.
                if (stickerController.getCurrentTime() >= selected.startTime
                        && stickerController.getCurrentTime() < selected.position) {
                     stickerController.selectSticker(selected.clip.data);
                }
            }

            invalidate();
        } else {
            if (selected == null) {
                return;
            }
            // start dragging when the touch hits one of the seek handles
            float width = (selected.position - selected.startTime) / 3000f * VPAdapter.segmentWidth;
            RectF rectF = new RectF(selected.scaleStart, selected.scaleEnd,
                    selected.scaleStart + width, selected.scaleEnd + areaHeight);
            RectF left = new RectF(rectF.left - seekRatio * rectF.height() + areaRadius, rectF.top, rectF.left + areaRadius, rectF.bottom);
            RectF right = new RectF(rectF.right - areaRadius, rectF.top, rectF.right + seekRatio * rectF.height() - areaRadius, rectF.bottom);
            // Hit tests are half-open at the right and bottom edges.
            if (event.getX() >= left.left && event.getX() < left.right
                    && event.getY() >= left.top && event.getY() < left.bottom) {
                draggingStart = true;
            }
            if (event.getX() >= right.left && event.getX() < right.right
                    && event.getY() >= right.top && event.getY() < right.bottom) {
                draggingEnd = true;
            }
        }
    }

    @Override
    public void onItemUp(OverlayTrackItem item, MotionEvent event) {
        draggingStart = false;
        draggingEnd = false;
    }

    public float getItemTopById(int id) {
        if (allItems != null) {
            for (OverlayTrackItem overlay : allItems) {
                if (overlay.clip != null && overlay.clip.id == id) {
                    return getItemTop(overlay);
                }
            }
        }
        // Returns 1 when no overlay has a clip with this id.
        return 1;
    }

    @Override
    public void onTouchCancel(MotionEvent event) {
        draggingStart = false;
        draggingEnd = false;
    }

    // limits the item's trimming range to the gap between its neighbours in the list
    public final void setItemBounds(OverlayTrackItem item, List<OverlayTrackItem> list) {
        // Items are matched with equals. An item between two others gets the previous item's
        // position and the next one's startTime. The first item gets 0 up to the next start, and
        // the last gets the previous position up to the view width converted by pxToDuration. A
        // single-item list takes the first-item branch, giving 0 to the view width.
        for (int i = 0; i < list.size(); i++) {
            long lowStamp = 0;
            long highStamp;
            if (item.equals(list.get(i))) {
                if (i >= 1 && i <= list.size() - 2) {
                    lowStamp = list.get(i - 1).position;
                    highStamp = list.get(i + 1).startTime;
                } else if (i == 0) {
                    highStamp = list.size() >= 2 ? list.get(1).startTime : VPAdapter.pxToDuration((float) getWidth());
                } else if (i == list.size() - 1) {
                    lowStamp = list.size() >= 2 ? list.get(list.size() - 2).position : 0;
                    highStamp = VPAdapter.pxToDuration((float) getWidth());
                } else {
                    lowStamp = -2;
                    highStamp = -2;
                }

            } else {
                continue;
            }

            if (lowStamp != -2 && highStamp != -2) {
                item.sourceStart = lowStamp;
                item.sourceEnd = highStamp;
            }
        }
    }

    @Override
    public void addItem(OverlayTrackItem item) {
        if (item != null) {
            selected = item;
        }
        super.addItem(item);
    }

    @Override
    public void onStickerAdded(StickerData sticker) {

    }

    @Override
    public void onStickerRemoved(StickerData sticker) {

    }

    @Override
    public void onStickerUpdated(StickerData sticker) {

    }

    @Override
    public void onStickerSelected(StickerData sticker) {
        if (sticker == null) {
            return;
        }
        // The first item whose clip data equals the sticker becomes selected.
        for (OverlayTrackItem trackItem : allItems) {
            StickerData stickerData = trackItem.clip.data;
            if (sticker.equals(stickerData)) {
                selected = trackItem;
                invalidate();
                break;
            }
        }
    }

    @Override
    public void onStickerCleared() {
        // Clearing in the editor also clears the track selection, which hides its handles.
        selected = null;
        invalidate();
    }

    @Override
    public void onStickerMoved(StickerData sticker) {

    }

    @Override
    public void onStickerDeselected() {

    }

}
