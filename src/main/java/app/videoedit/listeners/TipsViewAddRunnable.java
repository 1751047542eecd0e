/*
 * Overlays a TipsView built from the effect_tips layout on the full tool layout, filling it and
 * anchored to the bottom, but only once that layout has a height.
 */
package app.videoedit.listeners;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.bradalio.newvideo.creator.R;
import com.bradalio.newvideo.creator.VideoMainActivity;
import com.bradalio.newvideo.creator.view.TipsView;

public class TipsViewAddRunnable implements Runnable {

    public final VideoMainActivity activity;

    public TipsViewAddRunnable(VideoMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (VideoMainActivity.getFullToolLayout(activity).getHeight() > 0) {
            // A new TipsView is built on each run, so running this twice adds two overlays.
            TipsView tips = new TipsView(activity);
            tips.setView(R.layout.effect_tips);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.BOTTOM;
            VideoMainActivity.getFullToolLayout(activity).addView(tips, lp);
        }
    }
}
