/*
 * Turns the ad's display callbacks into host actions: showing is reported as an event, while both
 * time-over and skip finish the host with true. SkipRunnable and SkipClickListener call the skip
 * method directly.
 */
package app.splash.ad;

import android.view.View;

import b.d.b.b.x;

import lib.log.util.debug.Logger;

public class ChuanshanjiaSplashListener implements x.a {

    public final ChuanshanjiaLoadListener owner;

    public ChuanshanjiaSplashListener(ChuanshanjiaLoadListener owner) {
        this.owner = owner;
    }

    @Override
    public void a(View view, int i2) {
        Logger.log("ChuanshanjiaSplashAd", "onAdShow");
        owner.host.reportEvent("show");
    }

    @Override
    public void b() {
        Logger.log("ChuanshanjiaSplashAd", "onAdTimeOver");
        // Finishing with true marks the splash as fully shown rather than failed.
        owner.host.finish(true);
    }

    @Override
    public void a() {
        Logger.log("ChuanshanjiaSplashAd", "onAdSkip");
        owner.host.finish(true);
    }
}
