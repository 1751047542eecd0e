/*
 * Base splash-ad controller shared by the load and display listeners through public fields: the
 * handler, container, skip view and the loaded and stopped flags. Its handler routes messages to
 * TimeoutCallback, which finishes with false when nothing has loaded. Events go to two tracking
 * keys, an aggregate one and a per-provider one.
 */
package app.splash.ad;

import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import analytics.report.core.util.event.EventTracker;

import b.d.b.b.n_2;

public class SplashAdController implements SplashAdSource {
    public n_2 adNative;
    public Handler handler;
    public FrameLayout container;
    public View skipView;
    public int timeout = 3000, priority = 1;

    public boolean stopped, loaded, finished, fromLaunch;

    /**
     * Handler(Callback) binds to the calling thread's Looper, so this must be constructed on a
     * thread that has one.
     */
    public SplashAdController() {
        handler = new Handler(new TimeoutCallback(this));
    }

    // Subclasses supply the behaviour
    public void finish(boolean existed) {
        throw null;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    /**
     * Each event is counted twice: under the "all" key and under this provider's key.
     */
    public final void reportEvent(String event) {
        EventTracker.track("ad_splash", "all", event);
        EventTracker.track("ad_splash", "chuanshanjia", event);
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public void onResume() {
        // A controller stopped earlier and now resumed drops all queued work and finishes with
        // true instead of waiting for the ad.
        if (stopped) {
            handler.removeCallbacksAndMessages(null);
            finish(true);
        }
    }

    @Override
    public void onStop() {
        stopped = true;
    }
}
