package b.d.b.b;

import android.view.View;

/**
 * Stand-in for the Pangle splash ad (TTSplashAd) and its interaction listener.
 */
public interface x {

    interface a {
        /** The ad view is on screen. */
        void a(View view, int type);

        /** The user skipped the ad. */
        void a();

        /** The ad's own display time is over. */
        void b();
    }
}
