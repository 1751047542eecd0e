/*
 * The contract an ad activity uses to rank splash sources and forward lifecycle calls to them.
 */
package app.splash.ad;

public interface SplashAdSource {

    boolean isReady();

    int getPriority();

    void onResume();

    void onStop();
}
