/*
 * Plays the full five-star cascade on the listener's dialog; it is posted when the slide-in
 * animation starts.
 */
package app.recorder.util;

public class ShowStarsTask implements Runnable {
    public final SlideAnimationListener listener;

    public ShowStarsTask(SlideAnimationListener listener) { this.listener = listener; }

    @Override public void run() { RateDialog.showStarsFor(listener.dialog, 5); }
}
