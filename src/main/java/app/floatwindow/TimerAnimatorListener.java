/*
 * Each time an animation ends, takes one second (1000 ms) off the countdown window's remaining
 * time and has it show the new value.
 */
package app.floatwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class TimerAnimatorListener extends AnimatorListenerAdapter {

    public final FloatCountdownWindow owner;

    public TimerAnimatorListener(FloatCountdownWindow self) {
        this.owner = self;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner. remainingMillis -= 1000L;
        owner. showCountdown();
    }
}
