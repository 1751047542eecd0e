/*
 * Draws a range selector: a rounded dark track, two handle drawables at leftPos and rightPos, the
 * tinted band between them and an optional white pointer line. A touch picks the left handle, the
 * right handle or the whole band, then moves it, clamped inside the track. Each move reports the
 * selection to the ClipListener as start and end fractions. Handle positions start at -1 and are
 * filled in at the first draw. setRange stores ratios and posts updateTask, which does its work
 * later.
 */
package com.bradalio.newvideo.creator.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.Nullable;

import app.toolkit.android.common.util.AppUtils;
import app.music.MusicClipChangeListener;
import app.editor.listener.MusicClipLayoutRunnable;

import com.bradalio.newvideo.creator.R;

/**
 * 时间选取的视图
 */

public class MusicClipView extends View {

    public ClipListener clipListener;
    public Paint paint = new Paint();
    public RectF leftRect = new RectF();
    public RectF rightRect = new RectF();
    public RectF middleRect = new RectF();
    public Drawable leftDrawable;
    public Drawable rightDrawable;
    /**
     * -1 marks a handle not yet placed; onDraw replaces it with 0 for the left and getWidth() -
     * clipWidth for the right once the width is known.
     */
    public int leftPos = -1;
    public int rightPos = -1;
    /**
     * Pixel width of each handle; within this class only setClipWidth assigns it, and all drawing
     * and hit-testing offsets depend on it.
     */
    public int clipWidth;
    public boolean leftDragging;
    public boolean rightDragging;
    public boolean centerDragging;
    public float aspectRatio = 1.0F;
    public float startRatio;
    public float endRatio;
    public float pointPosition = 0.5F;
    public boolean showPointer = true;
    public Runnable updateTask = new MusicClipLayoutRunnable(this);
    public int touchSlop;


    public MusicClipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MusicClipView);

        touchSlop = (int) AppUtils.dpToPx(context, 10) ;

        leftDrawable = array.getDrawable(R.styleable.MusicClipView_clipLeftDrawable);
        rightDrawable = array.getDrawable(R.styleable.MusicClipView_clipRightDrawable);
        showPointer = array.getBoolean(R.styleable.MusicClipView_showPointer, showPointer);

        array.recycle();

        // Handle aspect ratio is the left drawable's intrinsic width over its height, e.g. 24x48
        // gives 0.5; it stays 1.0 when no left drawable is set.
        if (leftDrawable != null) {
            aspectRatio = (float) leftDrawable.getIntrinsicWidth() / (float) leftDrawable.getIntrinsicHeight();
        }

        // Starts with the full range; setRange only stores the ratios and posts updateTask.
        setRange(0F, 1F);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int height = getHeight();
        Context ctx = getContext();

        paint.setColor(Color.DKGRAY);
        if (height > 0 && ctx != null) {

            float clipSize = AppUtils.dpToPx(ctx, 6);
            canvas.drawRoundRect(new RectF(0, 0, getWidth(), height), clipSize, clipSize, paint);

            if (leftPos == -1) {
                leftPos = 0;
            }

            if (rightPos == -1) {
                rightPos = getWidth() - clipWidth;
            }

            leftRect.set(leftPos, 0, leftPos + clipWidth, height);
            rightRect.set(rightPos, 0, rightPos + clipWidth, height);

            if (leftDrawable != null) {
                leftDrawable.setBounds((int) leftRect.left, (int) leftRect.top, (int) leftRect.right, (int) leftRect.bottom);
                leftDrawable.draw(canvas);
            }

            if (rightDrawable != null) {
                rightDrawable.setBounds((int) rightRect.left, (int) rightRect.top, (int) rightRect.right, (int) rightRect.bottom);
                rightDrawable.draw(canvas);
            }

            paint.setColor(0x99FF5B00);
            // The band spans from the left handle's right edge to the right handle's left edge, so
            // it covers only the selected part.
            middleRect.set(leftRect.right, 0, rightRect.left, height);
            canvas.drawRect(middleRect, paint);

            if (showPointer) {
                // The pointer moves within the track minus one handle width on each side: width
                // 500, clipWidth 20 and pointPosition 0.5 give 20 + 460 × 0.5 = 250.
                int posX = (int) (clipWidth + (getWidth() - clipWidth * 2) * pointPosition);

                paint.setStrokeWidth(4 * 1F);
                paint.setColor(Color.WHITE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                canvas.drawLine(posX, 0, posX, height, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                event.getX();
                float pos = event.getX();

                // center is the band's midpoint, e.g. leftPos 100, clipWidth 20, rightPos 300
                // gives 210. The band zone reaches half a handle plus half of touchSlop on each
                // side of it. The left zone widens by touchSlop outward to the left, and the right
                // zone by touchSlop to the right.
                float center = (leftPos + clipWidth + rightPos) / 2f;

                // DRAG VIEW
                if (pos >= center - (clipWidth / 2f) - (touchSlop / 2f) && pos <= center + (clipWidth / 2f) + (touchSlop / 2f)) {
                    // The three zone tests run in order and a later match overrides an earlier
                    // one, so a touch in several zones picks the right handle first, then the
                    // left, then the band.
                    centerDragging = true;
                    leftDragging = false;
                    rightDragging = false;
                }
                // DRAG LEFT
                if (pos >= leftPos - touchSlop && pos <= leftPos + clipWidth) {

                    leftDragging = true;
                    rightDragging = false;
                    centerDragging = false;
                }
                // DRAG RIGHT
                if (pos >= rightPos && pos <= rightPos + clipWidth + touchSlop) {

                    rightDragging = true;
                    leftDragging = false;
                    centerDragging = false;
                }
                // CAN DRAG
                if (leftDragging || rightDragging || centerDragging) {
                    ViewParent parent = getParent();

                    if (parent != null) {
                        // Stops the parent, such as a scrolling container, from taking over the
                        // gesture once a zone is hit.
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                leftDragging = false;
                rightDragging = false;
                centerDragging = false;
                break;
            }

            case MotionEvent.ACTION_UP: {
                leftDragging = false;
                rightDragging = false;
                centerDragging = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                float pos = event.getX();

                if (centerDragging) {
                    // For a band drag, pos becomes the band's new midpoint and newRange is half
                    // the band width, kept fixed so the selection moves without resizing. With
                    // leftPos 100, rightPos 300 and clipWidth 20, newRange is 90, and moving to
                    // 250 gives leftPos 140 and rightPos 340.
                    float newRange = (rightPos - leftPos - clipWidth) / 2f;
                    // The two clamps stop the band where leftPos reaches 0 or rightPos reaches
                    // getWidth() - clipWidth.
                    if (pos - newRange <= clipWidth) {
                        pos = clipWidth + newRange;
                    }
                    if (pos + newRange >= getWidth() - clipWidth) {
                        pos = getWidth() - clipWidth - newRange;
                    }

                    leftPos = (int) (pos - newRange - clipWidth);
                    rightPos = (int) (pos + newRange);

                    invalidate();
                } else {
                    if (leftDragging) {
                        // The left handle stays between 0 and rightPos - clipWidth, so it never
                        // overlaps the right handle.
                        if (pos <= 0) {
                            pos = 0;
                        }
                        if (pos + clipWidth >= rightPos) {
                            pos = rightPos - clipWidth;
                        }

                        leftPos = (int) pos;

                        invalidate();
                    }

                    if (rightDragging) {
                        // The right handle stays between leftPos + clipWidth and getWidth() -
                        // clipWidth; the lower bound is applied last, so it wins if the two
                        // conflict.
                        if (pos >= getWidth() - clipWidth) {
                            pos = getWidth() - clipWidth;
                        }
                        if (pos - clipWidth <= leftPos) {
                            pos = leftPos + clipWidth;
                        }

                        rightPos = (int) (pos);

                        invalidate();
                    }
                }

                if (leftDragging || rightDragging || centerDragging) {
                    // offset is the travel left for the handles; start is leftPos/offset and end
                    // is (rightPos - clipWidth)/offset. With width 500 and clipWidth 20, a full
                    // selection at 0 and 480 reports 0/460 = 0 and 460/460 = 1.
                    float offset = getWidth() - clipWidth * 2;

                    ClipListener listener = this.clipListener;
                    if (listener != null) {
                        // the registered listener is always a MusicClipChangeListener
                        ((MusicClipChangeListener) listener).onClipChanged(leftPos / offset, (rightPos - clipWidth) / offset);
                    }

                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                event.getX();
                break;
            }
        }
        // Every event is consumed so the view keeps receiving the rest of the gesture after
        // ACTION_DOWN.
        return true;
    }

    public void setRange(float start, float end) {
        startRatio = start;
        endRatio = end;

        post(updateTask);
    }

    public void setClipListener(ClipListener listener) {
        this.clipListener = listener;
    }

    /**
     * These static accessors read and write the fields directly for outside code, with no checks.
     */
    public static ClipListener getClipListener(MusicClipView view) {
        return view.clipListener;
    }

    public static Runnable getUpdateTask(MusicClipView view) {
        return view.updateTask;
    }

    public static float getAspectRatio(MusicClipView view) {
        return view.aspectRatio;
    }

    public static int getClipWidth(MusicClipView view) {
        return view.clipWidth;
    }

    public static void setClipWidth(MusicClipView view, int clipWidth) {
        view.clipWidth = clipWidth;
    }

    public static int getLeftPos(MusicClipView view) {
        return view.leftPos;
    }

    public static void setLeftPos(MusicClipView view, int leftPos) {
        view.leftPos = leftPos;
    }

    public static int getRightPos(MusicClipView view) {
        return view.rightPos;
    }

    public static void setRightPos(MusicClipView view, int rightPos) {
        view.rightPos = rightPos;
    }

    /**
     * Redraws at once; in onDraw, 0 and 1 place the pointer on the inner edges of the handle
     * margins.
     */
    public void setPointPosition(float value) {
        pointPosition = value;

        invalidate();
    }

    public interface ClipListener {
        void onClipChanged(float start, float end);
    }

}
