/*
 * Paints coloured, semi-transparent vertical bands over the view, where each Cover gives a colour
 * and a pixel span from start to end. covers holds the bands drawn in order, and undoneCovers is a
 * redo stack: undo moves the last band onto it and redo moves it back. addCover and clearCovers
 * both empty that stack. onDraw uses the height field, which a posted read after construction and
 * onSizeChanged keep in step with the view.
 */
package com.bradalio.newvideo.creator.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class ColorCoverView extends View {

    /**
     * Drawn in list order, so later covers paint over earlier ones. getCovers returns this same
     * list and getLastCover its last element.
     */
    public List<Cover> covers = new ArrayList<>();
    public List<Cover> undoneCovers = new ArrayList<>();

    public Paint paint;
    public Rect clipRect;

    /**
     * Band height in pixels, used by onDraw instead of calling getHeight.
     */
    public int height;

    public ColorCoverView(Context context) {
        super(context);
        init(context);
    }

    public ColorCoverView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ColorCoverView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        // Posted because getHeight is 0 until layout has run. onSizeChanged updates the value on
        // later resizes.
        post(new Runnable() {
            @Override
            public void run() {
                height = getHeight();
            }
        });
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setDither(true);
        paint.setAntiAlias(true);
        clipRect = new Rect();
    }

    public boolean hasCovers() {
        return covers != null && covers.size() > 0;
    }

    public void clearCovers() {
        if (covers != null) {
            covers.clear();
        }
        undoneCovers.clear();
        invalidate();
    }

    public boolean hasUndoneCovers() {
        return undoneCovers != null && undoneCovers.size() > 0;
    }
 
    /**
     * Takes the most recently undone cover, so undo followed by redo restores the list exactly.
     */
    public void redo() {
        if (covers != null) {
            int size = undoneCovers.size();
            if (size > 0) {
                Cover cover = undoneCovers.remove(size - 1);
                covers.add(cover);
                invalidate();
            }
        } else {
            undoneCovers.clear();
        }
    }
 
    /**
     * Invalidates even when there was nothing to undo.
     */
    public void undo() {
        if (covers != null) {
            int size = covers.size();
            if (size > 0) {
                Cover cover = covers.remove(size - 1); 
                undoneCovers.add(cover);
            }
        }
        invalidate();
    }

    /**
     * Adding a cover drops the redo history. It does not invalidate, so the band appears on the
     * next redraw.
     */
    public void addCover(Cover cover) {
        undoneCovers.clear();
        covers.add(cover);
    }

    public List<Cover> getCovers() {
        return covers;
    }

    public Cover getLastCover() {
        if (covers == null || covers.size() == 0) {
            return null;
        }
        return covers.get(covers.size() - 1);
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (Cover cover : covers) {
            if (cover == null) {
                continue;
            }
            paint.setColor(cover.color);
            // Alpha 170 of 255 replaces the cover colour's own alpha, so every band is equally
            // translucent.
            paint.setAlpha(170);
            // A negative start is clamped and written back into the Cover, so drawing changes the
            // stored object. A cover whose start exceeds its end is skipped rather than swapped.
            if (cover.start < 0) {
                cover.start = 0;
            }
            if (cover.start > cover.end) {
                continue;
            }
            // Coordinates are truncated to whole pixels: start 10.7 and end 40.2 paint from 10 to
            // 40.
            clipRect.left = (int) cover.start;
            clipRect.right = (int) cover.end;
            clipRect.top = 0;
            clipRect.bottom = height;
            canvas.drawRect(clipRect, paint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
        invalidate();
    }

    public static class Cover implements Parcelable {
        public int color;
        public float start;
        public float end;

        public Cover(int color) {
            this.color = color;
        }

        /**
         * Reads color, start and end in the order writeToParcel writes them. The two must change
         * together.
         */
        public Cover(Parcel in) {
            color = in.readInt();
            start = in.readFloat();
            end = in.readFloat();
        }

        public static final Creator<Cover> CREATOR = new Creator<Cover>() {
            @Override
            public Cover createFromParcel(Parcel in) {
                return new Cover(in);
            }

            @Override
            public Cover[] newArray(int size) {
                return new Cover[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(color);
            dest.writeFloat(start);
            dest.writeFloat(end);
        }
    }
}
