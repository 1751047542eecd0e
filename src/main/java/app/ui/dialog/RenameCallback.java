/*
 * Receives either a new file name or a cancel for the video item being renamed.
 */
package app.ui.dialog;

import app.video.db.VideoItem;

import com.quanevex.screen.recorder.base.BaseDialog;

/**
 * @see RenameDialog
 */
public interface RenameCallback {

    void onRename(BaseDialog dialog, String name, VideoItem item);

    void onCancel(BaseDialog dialog, VideoItem item);
}
