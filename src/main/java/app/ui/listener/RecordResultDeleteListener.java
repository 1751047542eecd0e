/*
 * Deletes a recorded video after confirmation. onConfirm removes the file from storage and, only
 * when File.delete succeeds, tells the result screen's presenter to delete the item; cancelling
 * does nothing.
 */
package app.ui.listener;

import app.ui.dialog.ConfirmCallback;
import app.video.db.VideoItem;

import com.quanevex.screen.recorder.base.BaseDialog;
import com.quanevex.screen.recorder.ui.activity.RecordResultActivity;

import java.io.File;

public class RecordResultDeleteListener implements ConfirmCallback {
    public final RecordResultActivity activity;

    public RecordResultDeleteListener(RecordResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(BaseDialog dialog, VideoItem videoItem) {
        // When isItemFileMissing returns true, handling stops before any deletion.
        if (RecordResultActivity.isItemFileMissing(activity, videoItem)) {
            return;
        }
        File file = new File(videoItem.path);
        // A failed delete leaves the presenter's items unchanged.
        boolean deleted = file.delete();
        if (deleted) {
            RecordResultActivity.getPresenter(activity).deleteVideoItems(videoItem);
        }
    }

    @Override
    public void onCancel(BaseDialog dialog, VideoItem videoItem) {
    }
}
