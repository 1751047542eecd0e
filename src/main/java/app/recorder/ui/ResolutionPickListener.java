/*
 * Handles the outcome of the size picker in VideoSizeActivity. A confirmed choice is reported and
 * selected in the activity's view model, and in record mode it is followed by a screenshot request
 * on the shared recorder manager. The activity then closes. onPageChanged cancels the choice
 * instead and also closes the activity.
 */
package app.recorder.ui;

import app.ui.dialog.PlayerStateListener;
import app.recorder.util.RecorderUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.quanevex.screen.recorder.recorder.RecorderManager;
import com.quanevex.screen.recorder.recorder.VideoSizeActivity;

public class ResolutionPickListener implements PlayerStateListener {
    public final VideoSizeActivity activity;

    public ResolutionPickListener(VideoSizeActivity videoSizeActivity){
        activity = videoSizeActivity;
    }

    @Override
    public void onEvent(int eventId, int code, int effectCode, String msg) {
        // Only events whose code equals effectCode are handled; for any other event the activity
        // stays open.
        int pos = code;
        if (effectCode != pos) {
            return;
        }
        // The report is skipped when the position falls outside the name list, but the selection
        // below still runs.
        if (VideoSizeActivity.getSizeNames(activity) != null && pos >= 0 && pos < VideoSizeActivity.getSizeNames(activity).size()) {
            RecorderUtils.reportEventValue(
                    "a_RecordDialog",
                    "a_RecordDialog",
                    VideoSizeActivity.getSizeNames(activity).get(pos));
        }
        VideoSizeActivity.getViewModel(activity).select(pos);
        if (VideoSizeActivity.isRecordMode(activity)) {
            RecorderManager.RecorderHolder
                    .instance
                    .takeScreenshot(true);
        }
        // Zero animation resources close the activity without a transition.
        ActivityUtils.finishActivity(
                activity, 0, 0
        );
    }

    @Override
    public void onPageChanged(int page) {
        VideoSizeActivity.getViewModel(activity).cancel();
        ActivityUtils.finishActivity(
                activity, 0, 0
        );
    }
}
