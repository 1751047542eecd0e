/*
 * Splash controller for the com.qq.e SDK: load times the request, builds a SplashAD wired to a
 * TencentSplashListener, and shows it in the given container. The listener reports events and
 * calls finish, with true after display and false after a failed load, once the remaining part of
 * the timeout has elapsed. Stopping and later resuming also finishes with true.
 */
package app.splash.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;

import analytics.report.core.util.event.EventTracker;

public class TencentSplashController implements SplashAdSource {

    public boolean stopped;

    /**
     * Bound to the main looper, so the delayed TimeoutTask runs on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * timeoutMs is the minimum wait, measured from the request, before a failed load finishes the
     * splash.
     */
    public int timeoutMs = 3000, priority = 1;

    /**
     * Set by load; onNoAD subtracts it from the current time to work out how much of the timeout
     * remains.
     */
    public long requestTime = 0L;

    public SplashAD splashAd;

    public void load(Activity activity, ViewGroup container, View skipContainer, int fetchDelay) {
        // Taken before the SDK is created so the failure wait is measured from the request itself.
        requestTime = System.currentTimeMillis();
        splashAd = new SplashAD(activity, skipContainer, "YOUR_APP_ID", "YOUR_SPLASH_POS_ID",
                new TencentSplashListener(this, skipContainer), fetchDelay);
        // The request and the display in container happen together in this one call.
        splashAd.fetchAndShowIn(container);
        reportEvent("request");
    }

    // Subclasses supply the behaviour
    public void finish(boolean loaded) {
        throw null;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public void onResume() {
        // A return after onStop finishes with true, as though the ad had been shown.
        if (stopped) {
            finish(true);
        }
    }

    @Override
    public void onStop() {
        stopped = true;
    }

    /**
     * Each event is counted under the aggregate key and again under this provider's key.
     */
    public final void reportEvent(String event) {
        EventTracker.track("ad_splash", "all", event);
        EventTracker.track("ad_splash", "ulianghui", event);
    }
}
