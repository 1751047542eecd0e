/*
 * Draws a ring whose thickness is a tenth of the view's shorter side. A full grey circle is drawn
 * first, then a white arc over it whose sweep is progress times 360 degrees. setProgress stores
 * the value and asks for a redraw.
 */
package com.bradalio.newvideo.creator.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Download progress as a ring: a grey track and a white arc clockwise from the top.
 */
public class CircularProgressView extends View {
    public float progress;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * progress runs from 0 to 1.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a 100-pixel view the stroke is 10 and the ring's bounds run from 10 to 90. The
        // stroke is centred on that path, so half of it falls in the margin and none of it is cut
        // off.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(Color.GRAY);
        canvas.drawArc(bounds, 0, 360, false, paint);
        paint.setColor(Color.WHITE);
        // -90 degrees is the top; a progress of 0.25 sweeps 90 degrees clockwise to the right
        // side, and 1 closes the ring.
        canvas.drawArc(bounds, -90, 360 * progress, false, paint);
    }
}
