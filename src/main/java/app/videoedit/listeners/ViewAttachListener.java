/*
 * When the watched view is attached, posts PendingMainFuncRunnable to the indicator layout so that
 * a pending function from the intent runs through that layout's queue; detaching does nothing.
 */
package app.videoedit.listeners;

import android.view.View;

import com.bradalio.newvideo.creator.VideoMainActivity;

public class ViewAttachListener implements View.OnAttachStateChangeListener {

    public final VideoMainActivity activity;

    public ViewAttachListener(VideoMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        VideoMainActivity.getIndicatorLayout(activity).post(new PendingMainFuncRunnable(this));
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // nothing
    }
}
