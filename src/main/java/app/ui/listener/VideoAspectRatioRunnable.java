package app.ui.listener;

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
        // An unmeasured view reports 0, so a 9:16 box is used and the ratio stays defined.
        if (containerWidth <= 0) {
            containerWidth = 9;
        }
        if (containerHeight <= 0) {
            containerHeight = 16;
        }

        float containerRatio = (float) containerWidth / containerHeight;
        float videoRatio = aspectRatio;

        // Rejects zero, negative and NaN ratios, since NaN fails every comparison.
        if (!(videoRatio > 0) || !(containerRatio > 0)) {
            return;
        }

        int viewWidth;
        int viewHeight;
        // Fit inside the box: 1080x1920 with ratio 16/9 gives 1080x607; a video narrower than the
        // box keeps full height instead.
        if (videoRatio > containerRatio) {
            viewWidth = containerWidth;
            viewHeight = (int) (viewWidth / videoRatio);
        } else {
            viewHeight = containerHeight;
            viewWidth = (int) (viewHeight * videoRatio);
        }

        ViewGroup.LayoutParams layoutParams = PlayActivity.getSurfaceView(activity).getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = viewWidth;
            layoutParams.height = viewHeight;
            PlayActivity.getSurfaceView(activity).setLayoutParams(layoutParams);
        }
    }
}
