/*
 * Pulses star 2 for 248 ms and fills it solid; showStars posts it at 248 ms.
 */
package app.recorder.util;

public class RevealStar2Task implements Runnable {
    public final RateDialog dialog;

    public RevealStar2Task(RateDialog dialog) { this.dialog = dialog; }

    @Override
    public void run() { RateDialog.pulseStarFor(dialog, RateDialog.getStar2(dialog), 248L); }
}
