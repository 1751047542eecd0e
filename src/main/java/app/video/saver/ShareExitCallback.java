/*
 * Confirmation handler that records a "back" event and finishes the ShareActivity without stopping
 * the saver, which is what sets it apart from ShareBackCallback.
 */
package app.video.saver;

import app.ui.support.DeleteDraftDialog;

import com.bradalio.newvideo.creator.save.ShareActivity;

public class ShareExitCallback implements DeleteDraftDialog.DeleteDraftCallback {

    public final ShareActivity activity;

    public ShareExitCallback(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        ShareActivity.trackEventFor(activity, "back");
        activity.finish();
    }
}
