package base.recorder.app.main.widget.photo;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.quanevex.screen.recorder.view.photo.ScaleImageView;

/**
 * Double tap zooms the image one step, min to mid to max, and from max back to min, about the tap
 * point. A tap before the image is fitted, or while a zoom is still animating, is ignored.
 */
public class ScaleImageGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final ScaleImageView view;

    public ScaleImageGestureListener(ScaleImageView view) {
        this.view = view;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (!view.layoutDone || view.isAnimating) {
            return true;
        }
        float scale = view.getScale();
        float target;
        if (scale < view.midScale) {
            target = view.midScale;
        } else if (scale < view.maxScale) {
            target = view.maxScale;
        } else {
            target = view.minScale;
        }
        view.post(view.new ZoomAnimator(target, e.getX(), e.getY()));
        view.isAnimating = true;
        return true;
    }
}
