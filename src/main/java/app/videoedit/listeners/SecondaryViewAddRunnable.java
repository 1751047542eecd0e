/*
 * Adds the local music view to the full tool layout, filling it and anchored to the bottom, but
 * only once that layout has a height.
 */
package app.videoedit.listeners;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.bradalio.newvideo.creator.VideoMainActivity;

public class SecondaryViewAddRunnable implements Runnable {

    public final VideoMainActivity activity;

    public SecondaryViewAddRunnable(VideoMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // At zero height nothing is added, and this run does not retry.
        if (VideoMainActivity.getFullToolLayout(activity).getHeight() > 0) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.BOTTOM;
            VideoMainActivity.getFullToolLayout(activity).addView(VideoMainActivity.getMusicLocal(activity), lp);
        }
    }
}
