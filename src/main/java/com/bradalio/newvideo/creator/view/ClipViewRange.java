/*
 * Draws a thin horizontal timeline control and turns touches on it into positions from 0 to 1 of
 * its width, in one of three modes chosen by clipMode. Mode 0 keeps a start and an end handle with
 * a seek line between them. Mode 1 keeps two bounds and allows seeking only outside them. Mode 2
 * keeps one draggable cursor and a seek line that can go anywhere. dispatchTouchEvent updates the
 * current mode's fields and reports through RangeListener, then invalidate makes onDraw render
 * those same fields, so touch handling and drawing share all state. setClipMode resets every
 * mode's handle positions and is the point where the stored defaults take effect.
 */
package com.bradalio.newvideo.creator.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.bradalio.newvideo.creator.R;

public class ClipViewRange extends View {

    /**
     * Selects the mode: 0 is the start/end range, 1 is the outer bounds and 2 is the cursor. With
     * any other value, touches are consumed without effect and onDraw draws nothing.
     */
    public int clipMode = 0;

    public Paint paint;
    /**
     * Stroke width in pixels, read from a dimension resource. It is also used to inset outlines by
     * half a stroke, so they aren't clipped at the top and bottom edges.
     */
    public int lineWidth;
    public int lineColor;

    /**
     * Mode 0 handle positions as fractions of the width. Drag moves keep end at least 0.1 past
     * start.
     */
    public float startPosition = 0f; //0~1
    public float endPosition = 0.5f; //0~1

    /**
     * Values that startPosition and endPosition take when setClipMode runs.
     */
    public float defaultStart = 0f; //0~1
    public float defaultEnd = 0.5f; //0~1

    public boolean draggingStart = false;
    public boolean draggingEnd = false;
    public boolean showSeekLine = false;
    /**
     * Fraction where the mode 0 seek line is drawn. seteekLinePosition writes it together with the
     * mode 1 and mode 2 seek positions.
     */
    public float seekPosition = 0;

    /**
     * Mode 1 bounds. Dragging keeps leftBound from passing rightBound, then clamps the bounds to
     * 0.1 and 0.9.
     */
    public float leftBound = 0.25f;
    public float rightBound = 0.75f;
    public boolean showRangeSeekLine = false;
    public float rangeSeekPosition = 0;

    public boolean draggingLeft = false;
    public boolean draggingRight = false;

    /**
     * Mode 2 cursor position, clamped to 0..1 while dragged. cursorSeekPosition and showCursorLine
     * drive the separate white seek line.
     */
    public float cursorPosition = 0.5f; // 0~1
    public float cursorSeekPosition = 0;
    public boolean showCursorLine = false;
    public boolean draggingCursor = false;

    /**
     * Optional. Every callback is behind a null check, so touches still update and redraw the view
     * without a listener.
     */
    public RangeListener listener;

    /**
     * All positions passed are fractions of the view width. Mode 0 reports onRangeChanging during
     * drags, mode 1 reports onRangeChanged on each drag move, and mode 2 reports
     * onProgressChanged. onSeek gets touchUp true only from ACTION_UP.
     */
    public interface RangeListener {
        void onRangeChanged(float startPosition, float endPosition);

        void onRangeChanging(float startPosition, float endPosition);

        void onProgressChanged(float progressPosition);

        void onSeek(float percent, boolean touchUp);
    }

    public ClipViewRange(Context context) {
        super(context);
        initPaint(context);
    }

    public ClipViewRange(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public ClipViewRange(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    /**
     * Reuses a Paint that is already set, then reads the line width and accent colour from
     * resources. lineColor is applied to the paint in onDraw, not here.
     */
    public final void initPaint(Context context) {
        if (paint == null) {
            paint = new Paint();
        }
        paint.setDither(true);
        paint.setAntiAlias(true);
        lineWidth = (int) context.getResources().getDimension(R.dimen.split_view_line_size);
        paint.setStrokeWidth(lineWidth);
        lineColor = context.getResources().getColor(R.color.colorAccent);
    }

    /**
     * Restores the mode 0 handles to the stored defaults, the mode 1 bounds to 0.25 and 0.75 and
     * the cursor to the middle. It also clears the mode 0 drag flags and the mode 0 and mode 1
     * seek-line flags, then redraws.
     */
    public void setClipMode(int clipMode) {
        this.clipMode = clipMode;
        startPosition = defaultStart;
        endPosition = defaultEnd;
        draggingStart = false;
        draggingEnd = false;
        showSeekLine = false;
        leftBound = 0.25f;
        rightBound = 0.75f;
        showRangeSeekLine = false;
        cursorPosition = 0.5f;
        invalidate();
    }

    public void setListener(RangeListener listener) {
        this.listener = listener;
    }

    /**
     * Sets all three modes' seek positions and shows all three lines at once, so whichever mode is
     * active finds its own line updated. The position is stored as given, without clamping.
     */
    public void seteekLinePosition(float position) {
        seekPosition = position;
        showSeekLine = true;

        rangeSeekPosition = position;
        showRangeSeekLine = true;

        cursorSeekPosition = position;
        showCursorLine = true;

        invalidate();
    }

    /**
     * Only stores the defaults. The handles move to them on the next setClipMode call.
     */
    public void setDefaultRange(float defaultStart, float defaultEnd) {
        this.defaultStart = defaultStart;
        this.defaultEnd = defaultEnd;
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (clipMode == 0) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Pixel x of each handle. With width 1000, height 90 and start 0.2, the start
                    // handle's touch area runs from 200 to 230.
                    float startTouchLeft = startPosition * getWidth();
                    float endTouchLeft = endPosition * getWidth();
                    // Each handle's touch area is a third of the view height wide, inside the range
                    if (ev.getX() >= startTouchLeft && ev.getX() < startTouchLeft + getHeight() / 3f) {
                        draggingStart = true;
                        draggingEnd = false;
                    }
                    // Checked after the start area, so where the two areas overlap, the end handle
                    // is chosen.
                    if (ev.getX() >= endTouchLeft - getHeight() / 3f && ev.getX() < endTouchLeft) {
                        draggingStart = false;
                        draggingEnd = true;
                    }
                    // A down on neither handle but inside the range shows the seek line and
                    // reports a non-final seek. A down on a handle, or outside the range, hides
                    // the line.
                    if (!draggingStart && !draggingEnd) {
                        if (ev.getX() >= startTouchLeft && ev.getX() < endTouchLeft) {
                            seteekLinePosition(ev.getX() / getWidth());
                            if (listener != null) {
                                listener.onSeek(seekPosition, false);
                            }
                        } else {
                            showSeekLine = false;
                        }
                    } else {
                        showSeekLine = false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!draggingStart && !draggingEnd) {
                        // No handle is dragged: move the seek line inside the range
                        if (ev.getX() >= startPosition * getWidth() && ev.getX() < endPosition * getWidth()) {
                            seteekLinePosition(ev.getX() / getWidth());
                            if (listener != null) {
                                listener.onSeek(seekPosition, false);
                            }
                        }
                        break;
                    }

                    // Minimum gap of 0.1. With end at 0.5, dragging start to 0.45 puts start at
                    // 0.4, and dragging end works the same way from the other side.
                    float curPos = ev.getX() / getWidth();
                    if (draggingStart) {
                        startPosition = curPos;
                        if (endPosition - startPosition < .1f) {
                            startPosition = endPosition - .1f;
                        }
                    }
                    if (draggingEnd) {
                        endPosition = curPos;
                        if (endPosition - startPosition < .1f) {
                            endPosition = startPosition + .1f;
                        }
                    }
                    // Clamping comes after the gap check. A start dragged to -0.2 with end at 0.5
                    // ends at 0, and end stays put.
                    if (startPosition < 0) {
                        startPosition = 0;
                    }
                    if (endPosition > 1) {
                        endPosition = 1;
                    }
                    // onSeek first reports the moved handle's own position, then onRangeChanging
                    // reports both handles.
                    if (draggingStart) {
                        if (listener != null) {
                            listener.onSeek(startPosition, false);
                        }
                    }
                    if (draggingEnd) {
                        if (listener != null) {
                            listener.onSeek(endPosition, false);
                        }
                    }
                    invalidate();
                    if (listener != null) {
                        listener.onRangeChanging(startPosition, endPosition);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // The final seek uses the clamped handle value or the last seek position, so
                    // it stays inside the shown state.
                    if (draggingStart || draggingEnd || showSeekLine) {
                        if (listener != null) {
                            curPos = draggingStart ? startPosition : draggingEnd ? endPosition : seekPosition;
                            listener.onSeek(curPos, true);
                        }
                    }
                    // Drag flags clear only on up or cancel. Moves in between keep dragging the
                    // same handle even after the finger leaves its touch area.
                    draggingStart = false;
                    draggingEnd = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    draggingStart = false;
                    draggingEnd = false;
                    break;
            }
        } else if (clipMode == 1) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Mode 1 touch areas are centred on each bound, h/3 wide in total. With width
                    // 1000, height 90 and leftBound 0.25, the area runs from 235 to 265.
                    float startTouchLeft = leftBound * getWidth();
                    float endTouchLeft = rightBound * getWidth();
                    if (ev.getX() >= startTouchLeft - getHeight() / 3f / 2 && ev.getX() < startTouchLeft + getHeight() / 3f / 2) {
                        draggingLeft = true;
                        draggingRight = false;
                    }
                    if (ev.getX() >= endTouchLeft - getHeight() / 3f / 2 && ev.getX() < endTouchLeft + getHeight() / 3f / 2) {
                        draggingLeft = false;
                        draggingRight = true;
                    }
                    if (!draggingLeft && !draggingRight) {
                        // Without a drag, only taps outside the bounds move the seek line, meaning
                        // from 0 to the left bound or from the right bound to the width.
                        if ((ev.getX() >= 0 && ev.getX() < leftBound * getWidth()) || (ev.getX() >= rightBound * getWidth() && ev.getX() < getWidth())) {
                            seteekLinePosition(ev.getX() / getWidth());
                            if (listener != null) {
                                listener.onSeek(rangeSeekPosition, false);
                            }
                        } else {
                            showRangeSeekLine = false;
                        }
                    } else {
                        showRangeSeekLine = false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!draggingLeft && !draggingRight) {
                        if ((ev.getX() >= 0 && ev.getX() < leftBound * getWidth()) || (ev.getX() >= rightBound * getWidth() && ev.getX() < getWidth())) {
                            seteekLinePosition(ev.getX() / getWidth());
                            if (listener != null) {
                                listener.onSeek(rangeSeekPosition, false);
                            }
                        }
                        break;
                    }

                    // Bounds may meet but not cross. With rightBound 0.75, dragging the left bound
                    // to 0.8 sets it to 0.75, and dragging it to 0.05 ends at 0.1 after the clamp
                    // below.
                    float curPos = ev.getX() / getWidth();
                    if (draggingLeft) {
                        leftBound = curPos;
                        if (leftBound >= rightBound) {
                            leftBound = rightBound;
                        }
                    }
                    if (draggingRight) {
                        rightBound = curPos;
                        if (rightBound <= leftBound) {
                            rightBound = leftBound;
                        }
                    }
                    if (leftBound < 0.1f) {
                        leftBound = 0.1f;
                    }
                    if (rightBound > 0.9f) {
                        rightBound = 0.9f;
                    }
                    if (draggingLeft) {
                        if (listener != null) {
                            listener.onSeek(leftBound, false);
                        }
                    }
                    if (draggingRight) {
                        if (listener != null) {
                            listener.onSeek(rightBound, false);
                        }
                    }
                    invalidate();
                    // Unlike mode 0, every drag move here reports onRangeChanged.
                    if (listener != null) {
                        listener.onRangeChanged(leftBound, rightBound);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (draggingLeft || draggingRight || showRangeSeekLine) {
                        if (listener != null) {
                            curPos = draggingLeft ? leftBound : draggingRight ? rightBound : rangeSeekPosition;
                            listener.onSeek(curPos, true);
                        }
                    }
                    draggingLeft = false;
                    draggingRight = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    draggingLeft = false;
                    draggingRight = false;
                    break;
            }
        } else if (clipMode == 2) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Mode 2: a down within h/6 of the cursor starts dragging it and hides the
                    // seek line. A down anywhere else moves the seek line, with no range limit.
                    float curTouchLeft = cursorPosition * getWidth();
                    if (ev.getX() >= curTouchLeft - getHeight() / 3f / 2 && ev.getX() < curTouchLeft + getHeight() / 3f / 2) {
                        draggingCursor = true;
                        showCursorLine = false;
                    } else {
                        seteekLinePosition(ev.getX() / getWidth());
                        if (listener != null) {
                            listener.onSeek(cursorSeekPosition, false);
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!draggingCursor) {
                        seteekLinePosition(ev.getX() / getWidth());
                        if (listener != null) {
                            listener.onSeek(cursorSeekPosition, false);
                        }
                        break;
                    }

                    // A drag can continue past the view edges, where x is negative or beyond the
                    // width, so the position is clamped to 0..1. Each move reports both onSeek and
                    // onProgressChanged.
                    cursorPosition = ev.getX() / getWidth();
                    if (cursorPosition < 0) {
                        cursorPosition = 0;
                    }
                    if (cursorPosition > 1) {
                        cursorPosition = 1;
                    }
                    if (listener != null) {
                        listener.onSeek(cursorPosition, false);
                        listener.onProgressChanged(cursorPosition);
                    }
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    if (draggingCursor || showCursorLine) {
                        if (listener != null) {
                            // The final seek uses the cursor if it was dragged, otherwise the last
                            // seek line position.
                            float curPos = draggingCursor ? cursorPosition : cursorSeekPosition;
                            listener.onSeek(curPos, true);
                        }
                    }
                    draggingCursor = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    draggingCursor = false;
                    break;
            }
        }
        // Returns true for every event in every mode, so this view keeps receiving the gesture
        // after ACTION_DOWN.
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Skips drawing until layout gives the view a width.
        if (getWidth() <= 0) {
            return;
        }
        if (clipMode == 0) {
            paint.setStyle(Paint.Style.STROKE);
            int width = getWidth();
            int height = getHeight();
            // The outline is inset by half the handle size horizontally, so the handle circles
            // centre on its ends, and by half a stroke vertically. Width 1000, height 90 and a
            // range of 0.2 to 0.5 give left 215 and right 485.
            RectF rectF = new RectF(startPosition * width + height / 3f / 2, lineWidth / 2f, endPosition * width - height / 3f / 2, getHeight() - lineWidth / 2f);
            if (showSeekLine) {
                // The seek line is drawn only inside the inset outline, so a seek close to a
                // handle stays hidden even though showSeekLine is true. It is drawn before the
                // outline, so the outline paints over it.
                if (seekPosition * width >= rectF.left && seekPosition * width < rectF.right) {
                    paint.setColor(Color.WHITE);
                    canvas.drawLine(seekPosition * width - lineWidth / 2f, rectF.top, seekPosition * width - lineWidth / 2f, rectF.bottom, paint);
                }
            }
            paint.setColor(lineColor);
            canvas.drawRect(rectF, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(lineColor);
            canvas.drawCircle(rectF.left, height / 2f, height / 3f / 2, paint);
            canvas.drawCircle(rectF.right, height / 2f, height / 3f / 2, paint);
        } else if (clipMode == 1) {
            paint.setStyle(Paint.Style.STROKE);
            int width = getWidth();
            int height = getHeight();
            // Two outlines cover the parts outside the bounds. The left one runs from h/6 to
            // leftBound and the right one from rightBound to the width minus h/6, and the knobs
            // sit on their inner edges.
            RectF rectFLeft = new RectF(height / 3f / 2, lineWidth / 2f, leftBound * width, getHeight() - lineWidth / 2f);
            RectF rectFRight = new RectF(rightBound * width, lineWidth / 2f, width - height / 3f / 2, getHeight() - lineWidth / 2f);
            if (showRangeSeekLine) {
                if (rangeSeekPosition * width >= rectFLeft.left && rangeSeekPosition * width < rectFLeft.right) {
                    paint.setColor(Color.WHITE);
                    canvas.drawLine(rangeSeekPosition * width - lineWidth / 2f, rectFLeft.top, rangeSeekPosition * width - lineWidth / 2f, rectFLeft.bottom, paint);
                } else if (rangeSeekPosition * width >= rectFRight.left && rangeSeekPosition * width < rectFRight.right) {
                    paint.setColor(Color.WHITE);
                    canvas.drawLine(rangeSeekPosition * width - lineWidth / 2f, rectFLeft.top, rangeSeekPosition * width - lineWidth / 2f, rectFLeft.bottom, paint);
                }
            }
            paint.setColor(lineColor);
            canvas.drawRect(rectFLeft, paint);
            canvas.drawRect(rectFRight, paint);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(rectFLeft.right, height / 2f, height / 3f / 2, paint);
            canvas.drawCircle(rectFRight.left, height / 2f, height / 3f / 2, paint);
        } else if (clipMode == 2) {
            int width = getWidth();
            int height = getHeight();
            paint.setStyle(Paint.Style.FILL);
            // The seek line may sit anywhere across the width. It is drawn before the cursor, so
            // the cursor covers it where they meet.
            if (showCursorLine) {
                paint.setColor(Color.WHITE);
                canvas.drawLine(cursorSeekPosition * width - lineWidth / 2f, lineWidth / 2f, cursorSeekPosition * width - lineWidth / 2f, getHeight() - lineWidth / 2f, paint);
            }
            paint.setColor(lineColor);
            // Keep the cursor knob fully inside the view
            float curCursorPos = cursorPosition * width;
            // With height 90 and width 1000, the knob centre stays between 15 and 985, while
            // touches still map across the full 0..1.
            if (curCursorPos <= height / 3f / 2) {
                curCursorPos = height / 3f / 2;
            }
            if (curCursorPos >= width - height / 3f / 2) {
                curCursorPos = width - height / 3f / 2;
            }
            canvas.drawLine(curCursorPos, lineWidth / 2f, curCursorPos, getHeight() - lineWidth / 2f, paint);
            canvas.drawCircle(curCursorPos, height / 2f, height / 3f / 2, paint);
        }
    }
}
