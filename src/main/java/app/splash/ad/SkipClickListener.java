/*
 * Skip button handler: a click ends the splash exactly as the ad's own skip callback would.
 */
package app.splash.ad;

import android.view.View;

import b.d.b.b.x;

public class SkipClickListener implements View.OnClickListener {
    public final x.a listener;

    public SkipClickListener(ChuanshanjiaLoadListener owner, x.a listener) {
        this.listener = listener;
    }

    /**
     * The listener must be a ChuanshanjiaSplashListener or the cast fails; its skip method
     * finishes the host with true.
     */
    @Override
    public void onClick(View view) {
        ((ChuanshanjiaSplashListener) listener).a();
    }
}
