/*
 * Manages two overlay windows, a ball that opens and closes a panel of buttons and a screenshot
 * ball, adding them to and removing them from the window manager. Both balls send their touches to
 * onTouch, which moves the touched window once the finger passes the touch slop and otherwise
 * turns the release into a click, which reaches togglePanel or takeScreenshot. The panel is
 * refilled by show from the list passed to setButtons and is placed beside the ball when opened.
 * Both balls share the drag fields, which are reset on each ACTION_DOWN.
 */
package app.floatmenu;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.floatmenu.item.FloatItem;
import app.floatwindow.ScreenUtil;
import app.recorder.util.RecorderUtils;

import com.quanevex.screen.recorder.R;
import com.quanevex.screen.recorder.recorder.RecorderManager;

import java.util.List;

/**
 * The float ball with the panel of buttons that a tap on it opens, and the screenshot ball (the
 * "menu"), each an overlay window. Both balls can be dragged.
 */
public class FloatController implements View.OnTouchListener {

    public interface PermissionCallback {
        boolean requestPermission();

        boolean hasPermission(Context context);
    }

    public final Context context;
    public final WindowManager windowManager;
    public final ImageView ball;
    public final ImageView shotBall;
    public final LinearLayout panel;
    /**
     * Null until setButtons is called; show iterates it, so setButtons must come first.
     */
    public List<FloatItem> buttons;

    public final int touchSlop;
    /**
     * Raw finger position and the window's x and y at ACTION_DOWN; a move places the window at the
     * start plus the finger's offset.
     */
    public float downX, downY;
    public int startX, startY;
    public boolean dragged;

    public FloatController(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The screenshot ball sits 64 dp below the main ball; with 48 dp balls that leaves a 16 dp
        // gap.
        ball = createBall(R.drawable.float_ball, 160);
        // onTouch consumes every event, so these listeners run only through its performClick.
        ball.setOnClickListener(v -> togglePanel());
        shotBall = createBall(R.drawable.recorder_ic_screenshot, 224);
        shotBall.setOnClickListener(v -> RecorderManager.RecorderHolder.instance.takeScreenshot(false));
        panel = new LinearLayout(context);
    }

    public final ImageView createBall(int drawableRes, int yDp) {
        ImageView view = new ImageView(context);
        view.setImageResource(drawableRes);
        WindowManager.LayoutParams params = RecorderUtils.createFloatParams(context);
        params.gravity = Gravity.START | Gravity.TOP;
        // Both balls are 48 dp square.
        params.width = params.height = ScreenUtil.dp2px(context, 48);
        params.y = ScreenUtil.dp2px(context, yDp);
        view.setLayoutParams(params);
        view.setOnTouchListener(this);
        return view;
    }

    public WindowManager getWindowManager() {
        return windowManager;
    }

    public List<FloatItem> getCurrentButtons() {
        return buttons;
    }

    public FloatController setButtons(List<FloatItem> buttons) {
        this.buttons = buttons;
        return this;
    }

    /**
     * Fills the panel with the current buttons; the panel opens on a tap on the ball.
     */
    public void show() {
        // Clearing first keeps repeated calls from adding duplicate buttons.
        panel.removeAllViews();
        for (FloatItem item : buttons) {
            ImageView view = new ImageView(context);
            view.setImageDrawable(item.drawable);
            view.setOnClickListener(item::onItemClick);
            panel.addView(view, ScreenUtil.dp2px(context, 48), ScreenUtil.dp2px(context, 48));
        }
    }

    /**
     * Closes the panel.
     */
    public void hide() {
        remove(panel);
    }

    public void togglePanel() {
        // A parent means the panel is attached to the window manager, so a tap on an open panel
        // closes it.
        if (panel.getParent() != null) {
            hide();
            return;
        }
        WindowManager.LayoutParams ballParams = (WindowManager.LayoutParams) ball.getLayoutParams();
        WindowManager.LayoutParams params = RecorderUtils.createFloatParams(context);
        params.gravity = Gravity.START | Gravity.TOP;
        // The panel opens just to the right of the ball: a ball at x 100 and 144 px wide puts it
        // at x 244, on the ball's top edge.
        params.x = ballParams.x + ballParams.width;
        params.y = ballParams.y;
        windowManager.addView(panel, params);
    }

    public void setAlpha(float alpha) {
        ball.setAlpha(alpha);
    }

    public void showBall() {
        add(ball);
    }

    public void hideBall() {
        // The panel is closed first so it does not stay open without its ball.
        hide();
        remove(ball);
    }

    public void showMenu() {
        add(shotBall);
    }

    public void hideMenu() {
        remove(shotBall);
    }

    public final void add(View view) {
        // The parent check makes repeated calls harmless; adding an already attached view to the
        // window manager throws.
        if (view.getParent() == null) {
            windowManager.addView(view, view.getLayoutParams());
        }
    }

    public final void remove(View view) {
        if (view.getParent() != null) {
            // Removes the window at once rather than on a later frame.
            windowManager.removeViewImmediate(view);
        }
    }

    /**
     * Drags a ball past the touch slop; a touch that did not move is a click.
     */
    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) v.getLayoutParams();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                startX = params.x;
                startY = params.y;
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once set, dragged stays true until the next ACTION_DOWN, even if the finger
                // moves back.
                if (Math.abs(ev.getRawX() - downX) > touchSlop || Math.abs(ev.getRawY() - downY) > touchSlop) {
                    dragged = true;
                }
                // A window removed during the drag is not updated.
                if (dragged && v.getParent() != null) {
                    // Started at x 100 and moved 30 px right, the window goes to x 130.
                    params.x = startX + (int) (ev.getRawX() - downX);
                    params.y = startY + (int) (ev.getRawY() - downY);
                    windowManager.updateViewLayout(v, params);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    // A release without a drag is treated as a click.
                    v.performClick();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
