/*
 * Shows an effect tile image, gives it an accent-coloured rounded border while it is selected, and
 * turns touches into a delayed task plus one finger-up call. On down it schedules an
 * EffectClickTask on the listener's handler 150 ms later and selects the tile. The first of a
 * large move, an up or a cancel then calls onFingerUp and deselects the tile. Touch handling then
 * passes to the AppCompatImageView superclass, so normal press and click behaviour still applies.
 */
package com.bradalio.newvideo.creator.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.common.util.display.metrics.AppUtils;
import app.ui.listeners.EffectClickTask;
import app.ui.listeners.EffectImageListener;

import com.bradalio.newvideo.creator.R;

public class EffectItemImageView extends AppCompatImageView {
    /**
     * Border corner radius in pixels. It is 10 unless the ecorner attribute is set.
     */
    public int cornerRadius = 10;

    public EffectItemImageView(Context context) {
        super(context, null, 0);
        initAttrs(context, null);
    }

    public EffectItemImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        initAttrs(context, attrs);
    }

    public EffectItemImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    /**
     * Touch slop in pixels. The move threshold in onTouchEvent is twice this.
     */
    public int touchSlop;

    public final void initAttrs(Context context, AttributeSet attrs) {
        if (context == null) {
            // Without a context, only the unscaled platform default can be read.
            touchSlop = ViewConfiguration.getTouchSlop();
        } else {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }
        if (null != attrs && null != context) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.EffectItemImageView);
            cornerRadius = (int) array.getDimension(R.styleable.EffectItemImageView_ecorner, 10);
            array.recycle();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected()) {
            // The stroke is inset by half its width, so the whole 2dp border lies inside the view
            // bounds.
            Paint paint = new Paint();
            paint.setDither(true);
            paint.setAntiAlias(true);
            paint.setColor(getResources().getColor(R.color.colorAccent));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(AppUtils.dpToPx(getContext(), 2.0F));
            RectF rectF = new RectF(paint.getStrokeWidth() / 2f, paint.getStrokeWidth() / 2f,
                    getWidth() - paint.getStrokeWidth() / 2f, getHeight() - paint.getStrokeWidth() / 2f);
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        }
    }

    /**
     * Must be an EffectImageListener at runtime, since onTouchEvent casts it. Any other
     * implementation throws ClassCastException on the first down.
     */
    public OnFingerActionListener listener;
    public float downX;
    public float downY;
    public boolean actionHandled = false;

    public void setFingerAction(OnFingerActionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                actionHandled = false;
                if (listener != null) {
                    EffectImageListener imageListener = (EffectImageListener) listener;
                    // Clears ready before scheduling the task. Selection is set only when a
                    // listener exists, so a tile without one never gets its border from a touch.
                    imageListener.ready = false;
                    imageListener.handler.postDelayed(new EffectClickTask(imageListener), 150L);
                    setSelected(true);
                }
                Log.e("tag", "action_down");
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = event.getX();
                float currentY = event.getY();
                float deltaX = currentX - downX;
                float deltaY = currentY - downY;
                // Deltas are signed, so the gesture counts as moved only when it goes more than
                // twice the slop to the right or downward. With a slop of 16 px, that means beyond
                // 32 px.
                if (deltaX > (touchSlop * 2) || deltaY > (touchSlop * 2)) {
                    // actionHandled makes onFingerUp fire at most once per gesture, whether it ends
                    // by moving, lifting or cancelling.
                    if (!actionHandled) {
                        actionHandled = true;
                        if (listener != null) {
                            ((EffectImageListener) listener).onFingerUp();
                        }
                        // Unlike up and cancel, a move also clears the pressed state.
                        setPressed(false);
                        setSelected(false);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!actionHandled) {
                    actionHandled = true;
                    if (listener != null) {
                        ((EffectImageListener) listener).onFingerUp();
                    }
                    setSelected(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (!actionHandled) {
                    actionHandled = true;
                    if (listener != null) {
                        ((EffectImageListener) listener).onFingerUp();
                    }
                    setSelected(false);
                }
                break;
        }
        // The superclass still gets every event, so standard press and click handling runs after
        // this logic.
        return super.onTouchEvent(event);
    }

    /**
     * Told when the finger leaves the tile. Listeners passed in are cast to EffectImageListener.
     */
    public interface OnFingerActionListener {
        void onFingerUp();
    }
}
