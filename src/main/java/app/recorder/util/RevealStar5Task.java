/*
 * Pulses star 5 for 248 ms and fills it solid; showStars posts it at 434 ms.
 */
package app.recorder.util;

public class RevealStar5Task implements Runnable {
    public final RateDialog dialog;

    public RevealStar5Task(RateDialog dialog) { this.dialog = dialog; }

    @Override
    public void run() { RateDialog.pulseStarFor(dialog, RateDialog.getStar5(dialog), 248L); }
}
