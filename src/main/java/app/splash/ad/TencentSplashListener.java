/*
 * Bridges SplashAD callbacks to its TencentSplashController: the skip view is shown when the ad
 * appears, becomes clickable once ticks start, and dismissal finishes with true. A failed load
 * reports "failed" and defers finish(false) until the timeout counted from the request has run
 * out.
 */
package app.splash.ad;

import android.view.View;

import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class TencentSplashListener implements SplashADListener {
    public final TencentSplashController controller;

    public final View view;

    public TencentSplashListener(TencentSplashController controller, View view) {
        this.controller = controller;
        this.view = view;
    }

    @Override
    public void onADClicked() {
        controller.reportEvent("click");
    }

    @Override
    public void onADDismissed() {
        controller.finish(true);
    }

    @Override
    public void onADPresent() {
        // view is the skip container given to load, hidden until the ad is on screen.
        view.setVisibility(View.VISIBLE);
        controller.reportEvent("show");
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        // Set on every tick; repeating it has no further effect.
        view.setClickable(true);
    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onNoAD(AdError error) {
        long cur = System.currentTimeMillis();
        long during = cur - controller.requestTime;
        // For a 3000 ms timeout and a failure after 1200 ms, remain is 1800; a failure after 3500
        // ms gives 0, so TimeoutTask runs at once.
        long remain = during > controller.timeoutMs ? 0 : controller.timeoutMs - during;
        controller.handler.postDelayed(new TimeoutTask(this), remain);
        controller.reportEvent("failed");
    }
}
