/*
 * Shows a drawable that can be pinch-zoomed and dragged inside the view, keeping all position and
 * zoom in one Matrix that is pushed with setImageMatrix after each change. On the first global
 * layout that has a drawable, onGlobalLayout fits and centers the image and derives minScale,
 * midScale and maxScale from that fit. In onTouch the GestureDetector gets the first chance at
 * each event, then the ScaleGestureDetector (which drives onScale), and what remains pans the
 * image by the average pointer position. After each zoom or pan step the image is pulled back
 * against the view edges. A release below minScale posts a ZoomAnimator that grows the image back
 * frame by frame.
 */
package com.quanevex.screen.recorder.view.photo;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import base.recorder.app.main.widget.photo.ScaleImageGestureListener;

public class ScaleImageView extends AppCompatImageView
        implements ViewTreeObserver.OnGlobalLayoutListener,
        ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener {
    /**
     * Zoom limits set in onGlobalLayout: minScale is the fit scale, midScale twice it and maxScale
     * four times it. For example, a 2000x1000 drawable in a 1000x1000 view fits at min(0.5, 1.0) =
     * 0.5, giving 0.5, 1.0 and 2.0.
     */
    public float minScale;
    public float midScale;
    public float maxScale;

    /**
     * Set once the first matrix is built so later layout passes do not reset the user's zoom and
     * pan; nothing in this class clears it.
     */
    public boolean layoutDone = false;

    /**
     * True from posting a ZoomAnimator until that animator reaches its target.
     */
    public boolean isAnimating;

    public ScaleImageView(Context context) {
        this(context, null, 0);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // MATRIX is needed for setImageMatrix to take effect; with other scale types ImageView
        // computes its own matrix.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, this);
        // The view listens to its own touches, so onTouch sees each event first.
        this.setOnTouchListener(this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, new ScaleImageGestureListener(this));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added on attach and removed on detach so the observer does not keep calling a view that
        // has left the window.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    /**
     * Current image transform. Methods change it in place with post* calls and then pass it to
     * setImageMatrix.
     */
    public Matrix drawMatrix = new Matrix();

    @Override
    public void onGlobalLayout() {
        if (layoutDone) {
            return;
        }
        int width = getWidth();
        int height = getHeight();

        Drawable d = getDrawable();
        // With no drawable, layoutDone stays false, so the fit is tried again on the next layout
        // pass.
        if (d == null) {
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        android.util.Log.e("SCALE_IMAGEVIEW", dw + ":intrinsicWidth");
        android.util.Log.e("SCALE_IMAGEVIEW", dh + ":intrinsicHeight");
        // Shrink the drawable to fit the view if it is larger, then center it
        float scale = 1.0f;
        // Images smaller than the view keep scale 1 and are only centered. A 400x300 drawable in a
        // 1080x1920 view gets dx = round(680 * 0.5) = 340 and dy = round(1620 * 0.5) = 810.
        if (dw > width || dh > height) {
            scale = Math.min(((float) width) / dw, ((float) height) / dh);
        }
        int dx = Math.round((width - dw * scale) * 0.5f);
        int dy = Math.round((height - dh * scale) * 0.5f);
        // The translation is applied after the scale, so dx and dy are in view pixels.
        drawMatrix.setScale(scale, scale);
        drawMatrix.postTranslate(dx, dy);

        minScale = scale;
        midScale = minScale * 2;
        maxScale = minScale * 4;

        setImageMatrix(drawMatrix);

        layoutDone = true;
    }

    public ScaleGestureDetector scaleDetector;

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Reads MSCALE_X, which is the zoom because only uniform scales and translations are
        // applied to drawMatrix.
        float scale = getScale();
        float factor = detector.getScaleFactor();
        android.util.Log.e("ScaleGestrueDetector", "scaleFactor:" + factor);
        if (getDrawable() == null) {
            return true;
        }
        // Once the scale exceeds maxScale, enlarging pinches are ignored; shrinking ones still apply.
        if (scale > maxScale && factor > 1.0f) {
            return true;
        }
        float centerX = detector.getFocusX();
        float centerY = detector.getFocusY();
        // Trims the factor so the result lands exactly on maxScale. At scale 1.8 with maxScale
        // 2.0, a factor of 1.25 would give 2.25, so it becomes 2.0 / 1.8 ≈ 1.11.
        if (scale * factor > maxScale) {
            factor = maxScale / scale;
        }
        // Shrinking below minScale is allowed during the pinch and undone on release. The view
        // center is used as the pivot so the image does not drift toward the fingers.
        if (scale * factor < minScale) {
            centerX = getWidth() / 2.0f;
            centerY = getHeight() / 2.0f;
        }
        drawMatrix.postScale(factor, factor, centerX, centerY);
        // Clamps before display so an out-of-bounds matrix is never shown.
        fixTranslation();
        setImageMatrix(drawMatrix);
        return true;
    }

    /**
     * Pan state kept between events: the previous pointer count and average position, and whether
     * movement has passed touchSlop.
     */
    public int lastPointerCount;
    public float lastFocusX;
    public float lastFocusY;
    public float touchSlop;
    public boolean isDragging;

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        android.util.Log.e("ScaleGestrueDetector", "onScaleBegin");
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        android.util.Log.e("ScaleGestrueDetector", "onScaleEnd");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // An event the GestureDetector consumes reaches neither the scale detector nor the pan
        // code.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        scaleDetector.onTouchEvent(event);

        // The focus is the average of all pointers, so a two-finger pan moves with their midpoint.
        float focusX = 0, focusY = 0;
        int pointerCount = event.getPointerCount();
        android.util.Log.i("pointerCount", "pointerCount:" + pointerCount);
        for (int i = 0; i < pointerCount; i++) {
            focusX += event.getX(i);
            focusY += event.getY(i);
        }
        focusX /= pointerCount;
        focusY /= pointerCount;
        // When a finger is added or lifted, the average point jumps. Taking a new reference point
        // and re-arming the slop check stops that jump from moving the image.
        if (lastPointerCount != pointerCount) {
            isDragging = false;
            lastFocusX = focusX;
            lastFocusY = focusY;
        }
        lastPointerCount = pointerCount;
        // The drawable's intrinsic bounds mapped through drawMatrix, in view coordinates.
        RectF rectF = getMatrixRectF();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keep the ViewPager from paging while the image is larger than the view
                if (getParent() instanceof ViewPager) {
                    // The 0.01 margin absorbs float rounding when the image exactly fits the view.
                    if (rectF.width() - getWidth() > 0.01 ||
                            rectF.height() - getHeight() > 0.01) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (getParent() instanceof ViewPager) {
                    if (rectF.width() - getWidth() > 0.01 ||
                            rectF.height() - getHeight() > 0.01) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                float dx = focusX - lastFocusX;
                float dy = focusY - lastFocusY;

                if (!isDragging) {
                    // Once set, this stays true until the pointer count changes. With touchSlop
                    // 24, a move of (15, 20) measures 25 and starts the pan.
                    isDragging = Math.sqrt(dx * dx + dy * dy) > touchSlop;
                }
                // Before the slop is crossed, the reference point follows the finger, so the first
                // pan step does not jump by the distance already moved.
                if (isDragging == false || getDrawable() == null) {
                    lastFocusX = focusX;
                    lastFocusY = focusY;
                    return true;
                }
                canScrollX = true;
                canScrollY = true;
                // An axis where the image is narrower than the view is neither panned nor
                // edge-clamped.
                if (rectF.width() < getWidth()) {
                    dx = 0;
                    canScrollX = false;
                }
                if (rectF.height() < getHeight()) {
                    dy = 0;
                    canScrollY = false;
                }
                drawMatrix.postTranslate(dx, dy);
                rectF = getMatrixRectF();
                dx = 0;
                dy = 0;
                int width = getWidth();
                int height = getHeight();

                // Pull the image back so no gap appears at the edges
                if (rectF.top > 0 && canScrollY) {
                    // For example, a top edge at 30 after the pan gives dy = -30.
                    dy = -rectF.top;
                }
                if (rectF.bottom < height && canScrollY) {
                    dy = height - rectF.bottom;
                }
                if (rectF.left > 0 && canScrollX) {
                    dx = -rectF.left;
                }
                if (rectF.right < width && canScrollX) {
                    dx = width - rectF.right;
                }

                drawMatrix.postTranslate(dx, dy);
                setImageMatrix(drawMatrix);

                lastFocusX = focusX;
                lastFocusY = focusY;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Zeroing this makes the first event of the next gesture take a new reference
                // point.
                lastPointerCount = 0;
                float scale = getScale();
                // For example, with minScale 0.5 and a release at 0.4, an animator with step 1.07
                // is posted, pivoting on the view center.
                if (scale < minScale) {
                    post(new ZoomAnimator(minScale, getWidth() / 2.0f, getHeight() / 2.0f));
                    isAnimating = true;
                }
                break;
        }

        return true;
    }

    public boolean canScrollX;
    public boolean canScrollY;

    /**
     * Adds one correcting translation per axis to drawMatrix. Where the image covers the axis, it
     * closes any gap at an edge; where it does not, it centers the image. The caller must still
     * call setImageMatrix.
     */
    public final void fixTranslation() {
        RectF rectF = getMatrixRectF();
        float dx = 0, dy = 0;
        int width = getWidth();
        int height = getHeight();
        android.util.Log.i("top", "top:" + rectF.top);
        android.util.Log.i("left", "left:" + rectF.left);
        android.util.Log.i("right", "right:" + rectF.right);
        android.util.Log.i("bottom", "bottom:" + rectF.bottom);
        if (rectF.width() >= width) {
            if (rectF.left > 0) {
                dx = -rectF.left;
            }
            if (rectF.right < width) {
                dx = width - rectF.right;
            }
        }
        if (rectF.height() >= height) {
            if (rectF.top > 0) {
                dy = -rectF.top;
            }
            if (rectF.bottom < height) {
                dy = height - rectF.bottom;
            }
        }
        // Center the image along any axis where it is smaller than the view
        if (rectF.width() < width) {
            // For example, view width 1000 with the image spanning 100..700 gives dx = 500 - 700 +
            // 300 = 100, moving it to 200..800.
            dx = width / 2 - rectF.right + rectF.width() / 2;
        }
        if (rectF.height() < height) {
            dy = height / 2 - rectF.bottom + rectF.height() / 2;
        }
        drawMatrix.postTranslate(dx, dy);
    }

    public float getScale() {
        float[] values = new float[9];
        drawMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Grows or shrinks the image by a fixed ratio per frame toward targetScale around a fixed
     * pivot. The shrink step 0.9345 is close to 1 / 1.07.
     */
    public class ZoomAnimator implements Runnable {
        public float targetScale;
        public float focusX;
        public float focusY;
        public float scaleStep;

        public ZoomAnimator(float targetScale, float focusX, float focusY) {
            this.targetScale = targetScale;
            this.focusX = focusX;
            this.focusY = focusY;
            if (getScale() < targetScale) {
                scaleStep = 1.07f;
            }
            if (getScale() > targetScale) {
                scaleStep = 0.9345f;
            }
        }

        @Override
        public void run() {
            drawMatrix.postScale(scaleStep, scaleStep, focusX, focusY);
            fixTranslation();
            setImageMatrix(drawMatrix);

            float scale = getScale();

            // Reposts every 16 ms while the target has not been reached. From 0.4 toward 0.5 the
            // scale goes 0.428, 0.458, 0.490, then 0.524.
            if ((scaleStep > 1.0f && scale < targetScale) ||
                    (scaleStep < 1.0f && scale > targetScale)) {
                postDelayed(this, 16);
            } else {
                isAnimating = false;
                // Removes the last step's overshoot. For example, 0.5 / 0.524 brings the scale
                // back to exactly 0.5.
                float d = targetScale / scale;
                drawMatrix.postScale(d, d, focusX, focusY);
                fixTranslation();
                setImageMatrix(drawMatrix);
            }
        }
    }

    /**
     * Returns an empty rect at the origin when there is no drawable.
     */
    private RectF getMatrixRectF() {
        Matrix matrix = drawMatrix;
        RectF rectF = new RectF();
        Drawable d = getDrawable();
        if (d != null) {
            rectF.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rectF);
        }
        return rectF;
    }

    public GestureDetector gestureDetector;
}
