/*
 * Runs after a failed load's remaining wait and finishes the controller with false, which moves
 * coin splash screens on to their next ad.
 */
package app.splash.ad;

public class TimeoutTask implements Runnable {

    public final TencentSplashListener listener;

    public TimeoutTask(TencentSplashListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.controller.finish(false);
    }
}
