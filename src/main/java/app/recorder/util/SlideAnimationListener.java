/*
 * Ties the panel slide to the rest of the intro. When the slide starts, it posts the five-star
 * cascade. When the slide ends, it fades the dim view and panel to transparent over 300 ms, then
 * posts a star reset timed for when the fades finish. Repeats are ignored.
 */
package app.recorder.util;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;

public class SlideAnimationListener implements Animation.AnimationListener {
    public final RateDialog dialog;

    public SlideAnimationListener(RateDialog dialog) { this.dialog = dialog; }

    @Override
    public void onAnimationStart(Animation animation) {
        new Handler().post(new ShowStarsTask(this));
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ObjectAnimator.ofFloat(RateDialog.getDimView(dialog),
                "alpha", new float[]{1, 0}).setDuration(300L).start();
        ObjectAnimator.ofFloat(RateDialog.getSlidingPanel(dialog),
                "alpha", new float[]{1, 0}).setDuration(300L).start();
        new Handler(Looper.getMainLooper()).postDelayed(new ResetStarsTask(this), 300L);
    }

    @Override public void onAnimationRepeat(Animation animation) {}
}
