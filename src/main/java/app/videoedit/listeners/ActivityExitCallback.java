package app.videoedit.listeners;

import com.bradalio.newvideo.creator.VideoMainActivity;

import app.draft.ui.DraftConfirmDialog;

/**
 * Dialog callback that closes the editor on confirm; cancelling leaves the activity open and
 * unchanged.
 */
public class ActivityExitCallback implements DraftConfirmDialog.DialogCallback {

    public final VideoMainActivity activity;

    public ActivityExitCallback(VideoMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
    }

    @Override
    public void cancel() {
        // nothing
    }
}
