/*
 * Pulses star 3 for 248 ms and fills it solid; showStars posts it at 310 ms.
 */
package app.recorder.util;

public class RevealStar3Task implements Runnable {
    public final RateDialog dialog;

    public RevealStar3Task(RateDialog dialog) { this.dialog = dialog; }

    @Override
    public void run() {
        RateDialog.pulseStarFor(dialog, RateDialog.getStar3(dialog), 248L);
    }
}
