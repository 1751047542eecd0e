/*
 * Pulses star 4 for 248 ms and fills it solid; showStars posts it at 372 ms.
 */
package app.recorder.util;

public class RevealStar4Task implements Runnable {
    public final RateDialog dialog;

    public RevealStar4Task(RateDialog dialog) { this.dialog = dialog; }

    @Override
    public void run() { RateDialog.pulseStarFor(dialog, RateDialog.getStar4(dialog), 248L); }
}
