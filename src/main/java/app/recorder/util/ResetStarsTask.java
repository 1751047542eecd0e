/*
 * Sets all five stars of the listener's dialog back to the empty drawable. It is posted 300 ms
 * after the slide ends, the same length as the fades, so the reset lands as the panel finishes
 * fading.
 */
package app.recorder.util;

import com.quanevex.screen.recorder.R;

public class ResetStarsTask implements Runnable {
    public final SlideAnimationListener listener;

    public ResetStarsTask(SlideAnimationListener listener) { this.listener = listener; }

    @Override
    public void run() {
        RateDialog.getStar1(listener.dialog).setImageResource(R.drawable.recorder_star_empty_28px);
        RateDialog.getStar2(listener.dialog).setImageResource(R.drawable.recorder_star_empty_28px);
        RateDialog.getStar3(listener.dialog).setImageResource(R.drawable.recorder_star_empty_28px);
        RateDialog.getStar4(listener.dialog).setImageResource(R.drawable.recorder_star_empty_28px);
        RateDialog.getStar5(listener.dialog).setImageResource(R.drawable.recorder_star_empty_28px);
    }
}
