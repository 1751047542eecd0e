/*
 * Pulses star 1 for 248 ms and fills it solid; showStars posts it at 186 ms.
 */
package app.recorder.util;

public class RevealStar1Task implements Runnable {
    public final RateDialog dialog;

    public RevealStar1Task(RateDialog dialog) { this.dialog = dialog; }

    @Override
    public void run() { RateDialog.pulseStarFor(dialog, RateDialog.getStar1(dialog), 248L); }
}
