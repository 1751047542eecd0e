/*
 * Posted by ChuanshanjiaLoadListener 4000 ms after an ad is shown, it forces a skip unless the
 * host has been stopped.
 */
package app.splash.ad;

import b.d.b.b.x;

public class SkipRunnable implements Runnable {

    public final ChuanshanjiaLoadListener owner;
    public final x.a listener;

    public SkipRunnable(ChuanshanjiaLoadListener owner, x.a listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void run() {
        // When stopped, the skip is left to onResume, which finishes the host when the screen
        // comes back.
        if (!owner.host.stopped)
            ((ChuanshanjiaSplashListener) listener).a();
    }
}
