/*
 * Runnable for the play activity that resizes its surface view to fit the video's aspect ratio,
 * deferring itself until the view has a size.
 */
package app.ui.listener;

import android.view.View;
import android.view.ViewGroup;

import com.quanevex.screen.recorder.ui.activity.PlayActivity;

/**
 * Shrinks the surface view so that it keeps the given aspect ratio within its current bounds.
 */
public class VideoAspectRatioRunnable implements Runnable {
    public final PlayActivity activity;
    public final float aspectRatio;

    public VideoAspectRatioRunnable(PlayActivity activity, float aspectRatio) {
        this.activity = activity;
        this.aspectRatio = aspectRatio;
    }

    @Override
    public void run() {
        int containerWidth = PlayActivity.getSurfaceView(activity).getWidth();
        int containerHeight = PlayActivity.getSurfaceView(activity).getHeight();
        // An unmeasured view reports 0, so the resize waits until the view has been laid out.
        if (containerWidth <= 0 || containerHeight <= 0) {
            View surfaceView = PlayActivity.getSurfaceView(activity);
            surfaceView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // The listener removes itself after the first layout pass and reposts this
                    // runnable, so the size check runs again with real dimensions.
                    v.removeOnLayoutChangeListener(this);
                    v.post(VideoAspectRatioRunnable.this);
                }
            });
            return;
        }

        float containerRatio = (float) containerWidth / containerHeight;
        float videoRatio = aspectRatio;

        // The negated comparisons also reject a NaN ratio, as well as zero and negative ratios, so
        // only positive ratios proceed.
        if (!(videoRatio > 0) || !(containerRatio > 0)) {
            return;
        }

        int viewWidth;
        int viewHeight;
        // A relatively wider video fills the width: in a 1080x1920 view, a 16:9 video gives width
        // 1080 and height (int)(1080/1.778) = 607. Otherwise the height is filled: in a 1000x1000
        // view, a ratio of 0.5 gives height 1000 and width 500.
        if (videoRatio > containerRatio) {
            viewWidth = containerWidth;
            viewHeight = (int) (viewWidth / videoRatio);
        } else {
            viewHeight = containerHeight;
            viewWidth = (int) (viewHeight * videoRatio);
        }

        ViewGroup.LayoutParams layoutParams = PlayActivity.getSurfaceView(activity).getLayoutParams();
        // Without layout params, the view is left unchanged.
        if (layoutParams != null) {
            layoutParams.width = viewWidth;
            layoutParams.height = viewHeight;
            PlayActivity.getSurfaceView(activity).setLayoutParams(layoutParams);
        }
    }
}
