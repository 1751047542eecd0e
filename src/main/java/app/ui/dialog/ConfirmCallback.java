/*
 * Receives the two outcomes of a confirm dialog, together with the video item it was shown for.
 */
package app.ui.dialog;

import app.video.db.VideoItem;

import com.quanevex.screen.recorder.base.BaseDialog;

public interface ConfirmCallback {

    void onConfirm(BaseDialog dialog, VideoItem item);

    void onCancel(BaseDialog dialog, VideoItem item);
}
