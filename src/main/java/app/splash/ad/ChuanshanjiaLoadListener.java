/*
 * Receives the load result for one splash ad on behalf of a SplashAdController and decides whether
 * the ad is shown or the controller is finished. On error or an empty result it marks the host
 * loaded and finishes with false. On success it puts the ad view into the host container, attaches
 * a ChuanshanjiaSplashListener, and arms a 4000 ms forced skip plus an optional skip button.
 */
package app.splash.ad;

import android.view.View;

import androidx.annotation.MainThread;

import b.d.b.b.e.h.r;
import b.d.b.b.n_2;
import b.d.b.b.o.D;
import b.d.b.b.x;

import lib.log.util.debug.Logger;

import com.bytedance.sdk.openadsdk.core.splash.TsView;

public class ChuanshanjiaLoadListener implements n_2.c_2 {

    public final SplashAdController host;

    public ChuanshanjiaLoadListener(SplashAdController host) {
        this.host = host;
    }

    @MainThread
    @Override
    public void a(int i2, String msg) {
        // loaded is set before finish so the host's TimeoutCallback, which only finishes when
        // loaded is false, cannot finish a second time.
        host.loaded = true;
        host.finish(false);
        Logger.log("ChuanshanjiaSplashAd", "onError: " + msg);
        host.reportEvent("failed");
    }

    @MainThread
    @Override
    public void a(x xVar) {
        Logger.log("ChuanshanjiaSplashAd", "开屏广告请求成功");
        host.loaded = true;
        // Drops the pending timeout message and any other queued work so the timeout cannot end a
        // splash that has just arrived.
        host.handler.removeCallbacksAndMessages(null);
        if (xVar == null) {
            host.finish(false);
            return;
        }
        host.reportEvent("loaded");

        View view = null;
        r rVar = (r) xVar;
        // A video splash is shown only once its cached video could be prepared
        if (rVar.c != null && rVar.c.t != null && rVar.d.getVideoContainer() != null && rVar.j != null) {
            rVar.i = new b.d.b.b.e.h.k(rVar.b, rVar.d.getVideoContainer(), rVar.c);
            D.d("dev", new StringBuilder("mVideoCachePath:").append(rVar.j).toString());
            rVar.i.g = new b.d.b.b.e.h.m(rVar);
            if (rVar.l = rVar.i.a(rVar.j, rVar.c.k, rVar.d.getVideoContainer().getWidth(), rVar.d.getVideoContainer().getHeight(), null, rVar.c.p, 0L, rVar.m)) {
                view = rVar.d;
            }
        } else {
            view = rVar.d;
        }
        if (view != null) {
            // Clearing first leaves the ad view as the container's only child.
            host.container.removeAllViews();
            host.container.addView(view);
            rVar.f = true;
            TsView tsView = rVar.d;
            if (tsView != null) {
                // The ad's own skip icon is hidden, and host.skipView is used instead.
                tsView.setSkipIconVisibility(View.GONE);
            }
        } else {
            host.finish(false);
            return;
        }

        // The same listener object goes to the ad, the delayed skip and the skip button, so all
        // three end the splash the same way.
        x.a listener = new ChuanshanjiaSplashListener(this);
        rVar.e = listener;
        // After 4000 ms the splash is skipped, unless the host has been stopped, in which case
        // onResume finishes it instead.
        host.handler.postDelayed(new SkipRunnable(this, listener), 4000);
        // The skip button is optional; without one only the timer or the ad itself ends the
        // splash.
        if (host.skipView != null) {
            host.skipView.setVisibility(View.VISIBLE);
            host.skipView.setOnClickListener(new SkipClickListener(this, listener));
        }
    }
}
