/*
 * Keeps the crop rectangle in area as fractions of the view's size, so it stays valid when the
 * view is resized; onDraw maps it to pixels, dims the four bands around it and outlines it.
 * setRatio centres the largest frame of a fixed pixel ratio. onTouchEvent either moves the frame
 * within the view or drags its bottom-right corner, and when a ratio is locked it derives the
 * bottom from the width. The previous touch point is stored, so each move applies only the change
 * since the last event.
 */
package com.bradalio.newvideo.creator.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * The crop frame over the preview: the area outside it is dimmed. Dragging inside moves it,
 * dragging near its bottom-right corner resizes it, keeping a width/height ratio unless it is
 * free. The area is kept normalized (0..1 of this view).
 */
public class CropOverlayView extends View {
    public final RectF area = new RectF(0, 0, 1, 1);
    public boolean free = true;
    public float ratio = 1f;
    public boolean resizing;
    public float lastX;
    public float lastY;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Half the side, in pixels, of the square around the bottom-right corner that starts a resize
     * (32 dp).
     */
    public final float touchSize;

    public CropOverlayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSize = 32 * context.getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public RectF getCropArea() {
        return new RectF(area);
    }

    public void setCropArea(RectF cropArea) {
        if (cropArea != null) {
            area.set(cropArea);
            invalidate();
        }
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    /**
     * Returns the free flag, which setRatio clears and setFree(true) sets again.
     */
    public boolean isOriginalRatio() {
        return free;
    }

    /**
     * Locks the frame to ratio (width/height in pixels), the largest such frame centred in the
     * view.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        free = false;
        // Before layout only the ratio and the lock are stored, and area keeps its previous value.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        float w = getWidth();
        // On a 1000x500 view with ratio 1, h starts at 1000, is clamped to 500 and w becomes 500,
        // so left is 0.25 and top is 0.
        float h = w / ratio;
        if (h > getHeight()) {
            h = getHeight();
            w = h * ratio;
        }
        float left = (getWidth() - w) / 2 / getWidth();
        float top = (getHeight() - h) / 2 / getHeight();
        area.set(left, top, 1 - left, 1 - top);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        float l = area.left * getWidth();
        float t = area.top * getHeight();
        float r = area.right * getWidth();
        float b = area.bottom * getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        // Top and bottom bands span the full width and the side strips fill only the height
        // between them, so no part is dimmed twice.
        canvas.drawRect(0, 0, getWidth(), t, paint);
        canvas.drawRect(0, b, getWidth(), getHeight(), paint);
        canvas.drawRect(0, t, l, b, paint);
        canvas.drawRect(r, t, getWidth(), b, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        canvas.drawRect(l, t, r, b, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a size the normalized maths would divide by zero, so the touch is refused.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Resize or move is decided once, on down, and holds for the whole gesture.
            resizing = Math.abs(x - area.right * getWidth()) < touchSize && Math.abs(y - area.bottom * getHeight()) < touchSize;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = (x - lastX) / getWidth();
            float dy = (y - lastY) / getHeight();
            if (resizing) {
                // The corner is clamped to the view's edge and kept at least 0.1 of the view to
                // the right of and below the left and top edges.
                float right = Math.min(1, Math.max(area.left + 0.1f, area.right + dx));
                float bottom = Math.min(1, Math.max(area.top + 0.1f, area.bottom + dy));
                if (!free) {
                    // With a locked ratio the bottom follows from the pixel width; if that goes
                    // past the bottom edge, the bottom is pinned to 1 and the width is shrunk to
                    // match.
                    bottom = area.top + (right - area.left) * getWidth() / ratio / getHeight();
                    if (bottom > 1) {
                        bottom = 1;
                        right = area.left + (bottom - area.top) * getHeight() * ratio / getWidth();
                    }
                }
                area.right = right;
                area.bottom = bottom;
            } else {
                // The move is clamped so that no edge leaves 0..1, and the frame keeps its size.
                dx = Math.max(-area.left, Math.min(1 - area.right, dx));
                dy = Math.max(-area.top, Math.min(1 - area.bottom, dy));
                area.offset(dx, dy);
            }
            invalidate();
        }
        // Updated on every event, down included, so the first move is measured from the touch-down
        // point.
        lastX = x;
        lastY = y;
        return true;
    }
}
