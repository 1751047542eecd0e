/*
 * Sizes the GL preview to the largest box with the project aspect ratio that fits the screen width
 * and the height left above the indicator layout. It then posts a render request and pads the top
 * of the preview list by the tracks height.
 */
package app.videoedit.listeners;

import android.view.ViewGroup;

import com.bradalio.newvideo.creator.VideoMainActivity;

import app.common.utils.AppUtils;

public class PreviewLayoutRunnable implements Runnable {

    public final VideoMainActivity activity;

    public PreviewLayoutRunnable(VideoMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int wmax = AppUtils.getScreenWidth(activity);
        int lh = VideoMainActivity.getTracksHeight(activity);
        int hmax = AppUtils.getScreenHeight(activity) - VideoMainActivity.getIndicatorLayout(activity).getHeight();
        // Example: a 1080 by 1920 screen with a 320 px indicator gives hmax 1600 and a preview
        // ratio of 0.675. An aspect of 16/9 is wider than that, so the preview gets width 1080 and
        // height 607.
        float preview = wmax / (float) hmax;
        int preh, prew;
        // fit the preview into the free area, keeping its aspect ratio
        if (VideoMainActivity.getAspectRatio(activity) > preview) {
            prew = wmax;
            preh = (int) (prew / VideoMainActivity.getAspectRatio(activity));
        } else {
            preh = hmax;
            // Taller aspects fill the height instead; for example, 9/16 gives preh 1600 and prew
            // 900.
            prew = (int) (preh * VideoMainActivity.getAspectRatio(activity));
        }

        if (VideoMainActivity.getGlParent(activity) != null) {
            ViewGroup.LayoutParams lp = VideoMainActivity.getGlParent(activity).getLayoutParams();
            if (lp != null) {
                lp.width = prew;
                lp.height = preh;
                VideoMainActivity.getGlParent(activity).setLayoutParams(lp);
                // The render is posted so that it runs after the new size has been applied.
                VideoMainActivity.getGlParent(activity).post(new PreviewRenderRunnable(this));
            }
        }

        if (VideoMainActivity.getPreviewList(activity) != null) {
            // The extra 10 dp gap is added only when tracks exist; when lh is 0 the top padding is
            // just 3 dp.
            int h = lh == 0 ? 0 : 10;
            VideoMainActivity.getPreviewList(activity).setPadding(VideoMainActivity.getPreviewList(activity).getPaddingLeft(), (int) (AppUtils.dpToPx(activity, (float) (h + 3)) + lh), VideoMainActivity.getPreviewList(activity).getPaddingRight(), VideoMainActivity.getPreviewList(activity).getPaddingBottom());
            VideoMainActivity.getPreviewList(activity).invalidate();
        }
    }
}
