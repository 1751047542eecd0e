package media.gif;

/**
 * Told each time the animation passes an event (a completed loop).
 */
public interface AnimationListener {
    void onAnimationEvent(int event);
}
