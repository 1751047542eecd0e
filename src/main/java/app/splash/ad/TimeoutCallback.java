/*
 * Handler callback for SplashAdController's handler that ends the splash when its timeout message
 * arrives before anything has loaded.
 */
package app.splash.ad;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

public class TimeoutCallback implements Handler.Callback {

    public final SplashAdController ad;

    public TimeoutCallback(SplashAdController ad) {
        this.ad = ad;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        if (msg.what == 1) {
            // Both load outcomes set loaded first, so an already handled result is not finished
            // again.
            if (!ad.loaded) {
                ad.finish(false);
            }
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
