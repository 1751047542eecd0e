/*
 * Adds a floating square camera preview straight to a WindowManager, with a capture toggle, a
 * close button and a move handle. The view is its own LifecycleOwner: attaching binds the CameraX
 * preview and moves the lifecycle to STARTED. Detaching moves it back to CREATED, drops the
 * registry and turns the camera flag off in RecorderSettings. dispatchTouchEvent tracks one
 * gesture at a time. A drag that starts outside the controls moves the window within the screen, a
 * drag that starts on the handle resizes it, and every event still reaches the children.
 */
package com.quanevex.screen.recorder.uper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import recorder.settings.RecorderSettings;
import app.recorder.util.RecorderUtils;
import app.recorder.tool.CameraCloseListener;
import app.recorder.tool.CameraToggleListener;
import app.floatwindow.ScreenUtil;
import app.floatwindow.widget.FloatWidget;

import com.quanevex.screen.recorder.R;

public class CameraView extends FrameLayout implements LifecycleOwner, FloatWidget {

    public WindowManager.LayoutParams layoutParams;
    public WindowManager windowManager;
    public LifecycleRegistry lifecycleRegistry;

    /**
     * Starts at 3 px, but initViews replaces it with the system's scaled touch slop.
     */
    public float touchSlop = 3;
    /**
     * Per-gesture flags, set on ACTION_DOWN or on the first move past the slop, and cleared on
     * ACTION_UP or ACTION_CANCEL.
     */
    public boolean touchOnControl = false;
    public boolean touchOnMoveHandle = false;
    public boolean moved = false;

    public int screenWidth, screenHeight;
    /**
     * Resize bounds in pixels: 100 dp and two thirds of the screen width.
     */
    public float minSize, maxSize;

    /**
     * Raw screen coordinates of the last ACTION_DOWN, or -1 before the first gesture.
     */
    public float downRawX = -1, downRawY = -1;
    /**
     * Window position and size copied at ACTION_DOWN. Moves and resizes are computed from these
     * values plus the finger offset, not step by step.
     */
    public float startX, startY;
    public float startWidth, startHeight;
    /**
     * Time of the last resize during a move, used to throttle resizes to one per 100 ms.
     */
    public long lastClickTime;

    public androidx.camera.view.CameraView cameraPreview;
    public View closeButton;
    public View moveHandle;
    public View captureButton;

    public CameraView(Context context) {
        super(context);
        initViews(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public static androidx.camera.view.CameraView getCameraPreview(CameraView view) {
        return view.cameraPreview;
    }

    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_camera, this, true);
        cameraPreview = findViewById(R.id.camera_preview);
        captureButton = findViewById(R.id.capture_button);
        captureButton.setOnClickListener(new CameraToggleListener(this));
        closeButton = findViewById(R.id.close_button);
        closeButton.setOnClickListener(new CameraCloseListener(this));
        moveHandle = findViewById(R.id.move_handle);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        screenWidth = ScreenUtil.getScreenWidth(getContext());
        screenHeight = ScreenUtil.getScreenHeight(getContext());
        minSize = ScreenUtil.dp2px(getContext(), 100);
        maxSize = ScreenUtil.getScreenWidth(getContext()) * 2 / 3.0F;
    }


    /**
     * Adds the view only once, because having a parent means it is already shown. The window is a
     * 140 dp square with START|TOP gravity, so layoutParams.x and y are offsets from the top-left
     * corner. windowManager is stored even when the view is not added.
     */
    public void show(WindowManager windowManager) {
        if (getParent() != null) {
            return;
        }
        if (getContext() == null) {
            return;
        }

        this.windowManager = windowManager;

        layoutParams = RecorderUtils.createFloatParams(getContext());
        if (windowManager != null && layoutParams != null) {
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
            layoutParams.gravity = Gravity.START | Gravity.TOP;
            layoutParams.width = ScreenUtil.dp2px(getContext(), 140);
            layoutParams.height = ScreenUtil.dp2px(getContext(), 140);
            windowManager.addView(this, layoutParams);
        }
    }

    @Override
    public void removeFromWindow(WindowManager windowManager) {
        if (getParent() == null) {
            return;
        }

        if (windowManager != null) {
            if (getContext() instanceof Activity) {
                windowManager.removeViewImmediate(this);
            } else {
                windowManager.removeView(this);
            }
        }
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A registry is created at most once per attachment. The preview is bound before the state
        // moves to STARTED, so the camera starts on that change.
        if (lifecycleRegistry == null && cameraPreview!=null) {
            lifecycleRegistry = new LifecycleRegistry(this);
            cameraPreview.bindToLifecycle(this);
            lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
        }


    }

    @Override
    public void onDetachedFromWindow() {
        // Moving to CREATED stops the bound camera, and an exception from that call is printed so
        // the detach continues. Nulling the registry makes the next attach build a new one and
        // bind again.
        if (lifecycleRegistry != null) {
            try {
                lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        lifecycleRegistry = null;
        RecorderSettings.createVideoParams().setCamera(false);
        super.onDetachedFromWindow();
    }

    @Override
    public String getFloatType() {
        return "float_camera";
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downRawX = ev.getRawX();
                downRawY = ev.getRawY();
                if (layoutParams != null) {
                    startX = layoutParams.x;
                    startY = layoutParams.y;
                    startWidth = layoutParams.width;
                    startHeight = layoutParams.height;
                }
                // The hit tests compare ev.getX and ev.getY, which are local to this view, with
                // child bounds in the same coordinates.
                touchOnMoveHandle = isTouchInView(moveHandle, ev.getX(), ev.getY());
                if (touchOnMoveHandle
                        || isTouchInView(closeButton, ev.getX(), ev.getY())
                        || isTouchInView(captureButton, ev.getX(), ev.getY())
                ) {
                    touchOnControl = true;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // moved latches to true once either axis passes the slop and stays true until the
                // gesture ends.
                if (Math.abs(ev.getRawX() - downRawX) > touchSlop || Math.abs(ev.getRawY() - downRawY) > touchSlop) {
                    moved = true;
                }
                // dragging outside the controls moves the window within the screen
                if (!touchOnControl && moved && layoutParams != null && windowManager != null) {
                    // Example: with startX 50, a down at raw x 200 and the finger now at 260, x
                    // becomes 110. It is then clamped to 0..screenWidth - width, and y is handled
                    // the same way against the height.
                    layoutParams.x = (int) ((int) ev.getRawX() - downRawX + startX);
                    layoutParams.y = (int) ((int) ev.getRawY() - downRawY + startY);
                    if (layoutParams.x < 0) {
                        layoutParams.x = 0;
                    }
                    if (layoutParams.x > screenWidth - layoutParams.width) {
                        layoutParams.x = screenWidth - layoutParams.width;
                    }
                    if (layoutParams.y < 0) {
                        layoutParams.y = 0;
                    }
                    if (layoutParams.y > screenHeight - layoutParams.height) {
                        layoutParams.y = screenHeight - layoutParams.height;
                    }
                    windowManager.updateViewLayout(this, layoutParams);
                }
                // dragging the handle resizes, throttled to one update per 100 ms
                long now = System.currentTimeMillis();
                if (touchOnMoveHandle && moved && now - lastClickTime > 100) {
                    lastClickTime = now;
                    resizeWindow(ev);
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // A final resize on release applies the last finger position, which the 100 ms
                // throttle may have skipped.
                if (touchOnMoveHandle && moved) {
                    resizeWindow(ev);
                }
                touchOnControl = false;
                touchOnMoveHandle = false;
                moved = false;
                break;
            }
            default:
                break;
        }
        // Events are always passed on, so the children's click listeners still fire.
        return super.dispatchTouchEvent(ev);
    }


    public final void resizeWindow(MotionEvent event) {
        if (layoutParams != null && windowManager != null) {
            // Taking the smaller of the two offsets keeps the window square. Example: with
            // startWidth 420, dx 60 and dy 30, both sides become 450, then are clamped to
            // minSize..maxSize. Only the width is tested because this method always sets both
            // sides to the same value.
            float diff = Math.min(event.getRawX() - downRawX, event.getRawY() - downRawY);
            layoutParams.width = (int) (startWidth + diff);
            layoutParams.height = (int) (startHeight + diff);
            if (layoutParams.width < minSize) {
                layoutParams.width = (int) minSize;
                layoutParams.height = (int) minSize;
            }
            if (layoutParams.width > maxSize) {
                layoutParams.width = (int) maxSize;
                layoutParams.height = (int) maxSize;
            }
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    /**
     * A view with zero width or height, such as one not yet laid out, never matches.
     */
    public final boolean isTouchInView(View view, float mTouchX, float mTouchY) {
        if (view == null) {
            return false;
        }
        RectF rectF = new RectF(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        if (rectF.width() <= 0 || rectF.height() <= 0) {
            return false;
        }
        return rectF.contains(mTouchX, mTouchY);
    }

}
