/*
 * Starts the dialog's panel slide; RateDialog.onCreate posts it, so it runs after creation
 * finishes.
 */
package app.recorder.util;

public class SlideInTask implements Runnable {
    public final RateDialog dialog;

    public SlideInTask(RateDialog dialog) { this.dialog = dialog; }

    @Override public void run() { RateDialog.runSlideIn(dialog); }
}
