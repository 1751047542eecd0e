/*
 * Handles the editor's exit tap in two steps: an open panel is closed first, and the draft confirm
 * dialog appears only when no panel was open.
 */
package app.videoedit.listeners;

import android.view.View;

import app.draft.ui.DraftConfirmDialog;

import com.bradalio.newvideo.creator.VideoMainActivity;

public class ExitClickListener implements View.OnClickListener {

    public final VideoMainActivity activity;

    public ExitClickListener(VideoMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 如果有打开的面板则关闭
        boolean flag = VideoMainActivity.dismissPanel(activity);
        if (!flag) {
            // The dialog's confirm path is handled by ExitConfirmCallback.
            new DraftConfirmDialog(new ExitConfirmCallback(this), activity).show();
        }
    }
}
