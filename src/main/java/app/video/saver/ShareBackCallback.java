/*
 * Confirmation handler for the back prompt. It records a "back" event, stops the saver and
 * finishes the ShareActivity; unlike ShareExitCallback, it stops the saver before finishing.
 */
package app.video.saver;

import app.ui.support.DeleteDraftDialog;

import com.bradalio.newvideo.creator.save.ShareActivity;

/**
 * 确认返回 提示框点击确定回调
 */
public class ShareBackCallback implements DeleteDraftDialog.DeleteDraftCallback {

    public final ShareActivity activity;

    public ShareBackCallback(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        ShareActivity.trackEventFor(activity, "back");
        ShareActivity.stopSaver(activity);
        activity.finish();
    }
}
