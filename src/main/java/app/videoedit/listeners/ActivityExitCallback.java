package app.videoedit.listeners;

import com.bradalio.newvideo.creator.VideoMainActivity;

import app.draft.ui.DraftConfirmDialog;

/**
 * Dialog callback that saves the project as a draft and closes the editor on confirm; cancelling
 * leaves the activity open and unchanged.
 */
public class ActivityExitCallback implements DraftConfirmDialog.DialogCallback {

    public final VideoMainActivity activity;

    public ActivityExitCallback(VideoMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // Leaving keeps the project as a draft: exportProject in draft mode writes it and then
        // finishes the editor.
        activity.shareMode = false;
        activity.exportProject(720);
    }

    @Override
    public void cancel() {
        // nothing
    }
}
