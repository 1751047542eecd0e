/*
 * Draws the image normally, then lays cornerColor over the area outside a rounded rectangle of
 * radius cornerRadius that fills the view. The image shows through inside the rounded shape and
 * the corners take that colour. Both values come from layout attributes and default to transparent
 * and 0.
 */
package com.bradalio.newvideo.creator.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bradalio.newvideo.creator.R;

public class CornerImageView extends AppCompatImageView {
    public int cornerColor;
    public int cornerRadius;
    public Paint paint;

    public CornerImageView(Context context) {
        super(context, null, 0);
        // Created before initAttrs, which sets its colour.
        paint = new Paint();
        initAttrs(context, null);
    }

    public CornerImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        paint = new Paint();
        initAttrs(context, attrs);
    }

    public final void initAttrs(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CornerImageView);
        cornerColor = array.getColor(R.styleable.CornerImageView_cornerColor, Color.TRANSPARENT);
        cornerRadius = (int) array.getDimension(R.styleable.CornerImageView_corner, 0);
        array.recycle();

        paint.setColor(cornerColor);
        paint.setDither(true);
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A zero width or height makes createBitmap throw. The catch then skips the overlay for
        // that frame.
        try {
            // Fill with the corner color, then cut out a rounded rect so only the corners remain
            Bitmap bmp = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas drawCanvas = new Canvas(bmp);
            Rect rect = new Rect(0, 0, getWidth(), getHeight());
            drawCanvas.drawRect(rect, paint);
            paint.setColor(Color.TRANSPARENT);
            // DST_IN keeps existing pixels only where the source has alpha. The transparent round
            // rect therefore clears the fill inside it, and pixels outside it are left untouched.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            drawCanvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), cornerRadius, cornerRadius, paint);
            drawCanvas.setBitmap(null);
            // Colour and mode are restored so the next onDraw starts its fill with cornerColor
            // again.
            paint.setColor(cornerColor);
            paint.setXfermode(null);
            if (bmp != null && !bmp.isRecycled()) {
                canvas.drawBitmap(bmp, 0, 0, null);
                bmp.recycle();
            }
        } catch (Exception e) {
        }
    }
}
