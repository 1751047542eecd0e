/*
 * Closes the guide activity once the floating-window permission flow ends, whether the permission
 * was granted or denied.
 */
package app.ui.listener;

import app.floatwindow.FloatPermissionHelper;

import com.quanevex.screen.recorder.ui.activity.GuideActivity;

public class GuideFinishListener implements FloatPermissionHelper.Callback {
    public final GuideActivity activity;

    public GuideFinishListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        activity.finish();
    }

    @Override
    public void onDenied() {
        activity.finish();
    }
}
