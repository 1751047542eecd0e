/*
 * Shows a full-screen overlay with a growing countdown number, then starts RecorderService with
 * the START action. start() turns the configured delay option into milliseconds. When there is a
 * delay and overlay permission, it attaches rootView and calls showCountdown(). Each
 * showCountdown() call with time left animates the current whole second for 1000 ms through
 * animatorListener, which is built with this instance. With no time left, it detaches the overlay
 * and starts the service. remainingMillis is the state these calls share.
 */
package app.floatwindow;

import android.animation.AnimatorListenerAdapter;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.quanevex.screen.recorder.R;
import com.quanevex.screen.recorder.service.RecorderService;
import recorder.settings.RecorderSettings;
import app.recorder.util.RecorderUtils;
import common.util.PermissionRequest;

/**
 * 录屏提示窗口
 */
public class FloatCountdownWindow {

    /**
     * Holds the single shared instance, built when this holder class is first initialised.
     */
    public static class SingletonHolder {
        public static FloatCountdownWindow instance = new FloatCountdownWindow();

    }

    public final Application appContext = Utils.getApp();
    public final WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
    public final WindowManager.LayoutParams layoutParams = RecorderUtils.createLayoutParams(appContext, false);

    public final View rootView;
    public final TextView countdownText;
    public final AnimatorListenerAdapter animatorListener;
    public long remainingMillis;

    public ViewPropertyAnimator animator;

    public FloatCountdownWindow() {
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Not focusable and not touchable, so input goes to whatever lies beneath the overlay.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        rootView = LayoutInflater.from(appContext).inflate(R.layout.float_timer, null);
        countdownText = (TextView) rootView.findViewById(R.id.tv_timer);
        animatorListener = new TimerAnimatorListener(this);
    }

    public final void showCountdown() {
        if (remainingMillis > 0L) {
            // Integer division: 3000 shows 3, and 2500 would show 2.
            countdownText.setText("" + (remainingMillis / 1000L));
            countdownText.setScaleX(0.1F);
            countdownText.setScaleY(0.1F);
            countdownText.setAlpha(0.1F);
            animator = countdownText.animate()
                    .setListener(animatorListener)
                    .alpha(1.0F)
                    .scaleX(1.0F)
                    .scaleY(1.0F)
                    .setDuration(1000L);
            animator.start();
            return;
        }
        // removeView throws for a view that is not attached, hence the check.
        if (rootView.isAttachedToWindow()) {
            windowManager.removeView(rootView);
        }

        Intent serviceIntent = new Intent(appContext, RecorderService.class);
        serviceIntent.setAction("com.quanevex.screen.recorder.action.START");
        appContext.startService(serviceIntent);
    }

    public void start() {
        int delaySeconds = RecorderSettings.createVideoParams().delaySeconds;
        // Option 1 gives 3000 ms, 2 gives 5000, 3 gives 10000, and any other value 0; for example,
        // 2 fails the first test and matches the second.
        remainingMillis = delaySeconds != 1 ? delaySeconds != 2 ? delaySeconds != 3 ? 0L : 10000L : 5000L : 3000L;
        // Without overlay permission on API 23+ the window cannot be shown, and with no delay
        // there is nothing to count, so the service starts at once.
        if ((Build.VERSION.SDK_INT >= 23 && !PermissionRequest.isGranted()) || remainingMillis <= 0L) {
            Intent serviceIntent = new Intent(appContext, RecorderService.class);
            serviceIntent.setAction("com.quanevex.screen.recorder.action.START");
            appContext.startService(serviceIntent);
            return;
        }
        try {
            // Detaching first avoids adding the same view twice; any failure here is swallowed and
            // the countdown still runs.
            if (rootView.isAttachedToWindow()) {
                windowManager.removeView(rootView);
            }
            windowManager.addView(rootView, layoutParams);
        } catch (Exception ignored) {
        }
        showCountdown();
    }
}
