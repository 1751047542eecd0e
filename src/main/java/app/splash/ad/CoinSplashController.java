/*
 * Ends a splash shown inside a CoinSplashActivity: finishing with true closes the activity, while
 * false asks the activity to show its next ad source.
 */
package app.splash.ad;

import photo.photoeditor.snappycamera.sparkle.ad.splashad.CoinSplashActivity;

public class CoinSplashController extends SplashAdController {
    public final CoinSplashActivity activity;

    public CoinSplashController(CoinSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void finish(boolean existed) {
        // With false, control passes to the next ad rather than leaving, so a failed load falls
        // through to another provider.
        if (existed) CoinSplashActivity.finishActivity(activity);
        else CoinSplashActivity.showNextAdOf(activity);
    }
}
